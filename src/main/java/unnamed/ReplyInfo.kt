package unnamed

/** The message being replied to, as the reply bar above the text field shows it. */
data class ReplyInfo(
    val messageId: String,
    val senderName: String,
    val contentPreview: String,
    val isFromMe: Boolean,
    val hasImage: Boolean,
    val hasFileAttachment: Boolean,
)
