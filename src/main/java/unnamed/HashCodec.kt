package unnamed

import java.util.Locale

/** Hex hashes, payload sizes and the delivery method of an outgoing message. */
object HashCodec {
    /** Content that fits one encrypted packet (LXMF's opportunistic limit) may go without a link. */
    private const val SINGLE_PACKET_MAX_CONTENT = 295

    fun decodeHexOrNull(hex: String): ByteArray? {
        if (hex.length % 2 != 0) return null
        return try {
            ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        } catch (e: NumberFormatException) {
            null
        }
    }

    fun decodeHex(hex: String): ByteArray? = decodeHexOrNull(hex)

    fun decodeHash(hex: String): ByteArray? = decodeHexOrNull(hex)

    /** Sizes as people read them: bytes, KB or MB (1024-based). */
    fun formatSize(bytes: Long): String =
        when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
            else -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0))
        }

    /** The text to send; null when there is neither text nor an attachment, so nothing is sent. */
    fun buildMessageContent(content: String, files: List<FileAttachment>, image: ByteArray?): String? {
        val text = content.trim()
        return if (text.isEmpty() && files.isEmpty() && image == null) null else text
    }

    /**
     * Propagated when that is the default; otherwise opportunistic only for a short text with
     * nothing attached (it must fit one packet), and direct (over a link) for everything else.
     */
    fun selectDeliveryMethod(content: String, image: ByteArray?, files: List<FileAttachment>, default: String): DeliveryMethod {
        val method = parseMethod(default)
        if (method == DeliveryMethod.PROPAGATED) return method
        val fitsOnePacket = image == null && files.isEmpty() && content.toByteArray().size <= SINGLE_PACKET_MAX_CONTENT
        return if (method == DeliveryMethod.OPPORTUNISTIC && fitsOnePacket) method else DeliveryMethod.DIRECT
    }

    /** As [selectDeliveryMethod] for a message being retried, whose files are not resent. */
    fun chooseDeliveryMethod(
        @Suppress("UNUSED_PARAMETER") destHash: String,
        sourcePublicKey: ByteArray?,
        fileAttachments: List<Pair<String, ByteArray>>,
        defaultDeliveryMethod: String,
    ): DeliveryMethod {
        val method = parseMethod(defaultDeliveryMethod)
        if (method == DeliveryMethod.PROPAGATED) return method
        return if (method == DeliveryMethod.OPPORTUNISTIC && fileAttachments.isEmpty() && sourcePublicKey == null) {
            method
        } else {
            DeliveryMethod.DIRECT
        }
    }

    /** The name stored with the message ("direct", "opportunistic", "propagated"). */
    fun deliveryMethodName(method: DeliveryMethod): String = method.name.lowercase(Locale.US)

    private fun parseMethod(name: String): DeliveryMethod =
        DeliveryMethod.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: DeliveryMethod.DIRECT
}
