package unnamed

/**
 * A message to send: its text, and what ReticulumProtocolHelper packs into LXMF fields: an
 * image (format and bytes), file attachments (name and bytes), the message it replies to (id and
 * text), the sender's icon appearance, and fields passed through as given.
 */
class OutgoingMessage(
    @JvmField val content: String = "",
    @JvmField val contentBytes: ByteArray? = null,
    @JvmField val contentFormat: String? = null,
    @JvmField val attachments: List<Pair<String, ByteArray>>? = null,
    @JvmField val replyToMessageId: String? = null,
    @JvmField val replyToText: String? = null,
    @JvmField val displayStyle: LocationTag? = null,
    @JvmField val extraFields: Map<Int, Any>? = null,
)
