package unnamed

/**
 * A sent message's delivery status as the stack's callbacks report it: the message hash (hex),
 * the status ("delivered", "propagated", "failed") and when it was seen (ms since the epoch).
 */
data class MessageStatusEvent(
    @JvmField val messageHash: String,
    @JvmField val status: String,
    @JvmField val timestamp: Long,
)
