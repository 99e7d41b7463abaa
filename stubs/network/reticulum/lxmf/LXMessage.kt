// Stand-in for the mesh stack's LXMF message (network.reticulum.lxmf.LXMessage, DeliveryMethod,
// MessageState): content, title and numbered fields from a source to a destination, signed by
// the source, with its delivery method, state and delivery callbacks.
package network.reticulum.lxmf

import android.util.Log
import network.reticulum.common.Msgpack
import network.reticulum.common.sha256
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity

enum class DeliveryMethod { OPPORTUNISTIC, DIRECT, PROPAGATED, PAPER }

enum class MessageState { GENERATING, OUTBOUND, SENDING, SENT, DELIVERED, FAILED }

class LXMessage private constructor(
    val destinationHash: ByteArray,
    val sourceHash: ByteArray,
    val content: String,
    val title: String,
    val fields: Map<Int, Any?>,
    var desiredMethod: DeliveryMethod?,
) {
    /** The recipient's lxmf.delivery destination (outbound messages only). */
    var destination: Destination? = null
        private set

    /** The sender's own delivery destination (outbound messages only). */
    var source: Destination? = null
        private set

    constructor(
        destination: Destination,
        source: Destination,
        content: String,
        title: String = "",
        fields: Map<Int, Any?> = emptyMap(),
        desiredMethod: DeliveryMethod = DeliveryMethod.DIRECT,
    ) : this(destination.hash, source.hash, content, title, LinkedHashMap(fields), desiredMethod) {
        this.destination = destination
        this.source = source
    }

    /** Seconds since the epoch, set when the message is packed or received. */
    var timestamp: Double? = null
        private set

    /** SHA-256 of the addresses and payload: the message id, set when packed or received. */
    var hash: ByteArray? = null
        private set

    @Volatile
    var state: MessageState = MessageState.GENERATING
        internal set

    /** The method the message actually went by. */
    @Volatile
    var method: DeliveryMethod? = null
        internal set

    /** True when the source identity was known and its signature checked out. */
    var signatureValidated: Boolean = false
        private set

    var receivingInterfaceHash: ByteArray? = null
        internal set
    var receivedHopCount: Int? = null
        internal set
    /** Radio signal values; null, as no interface here measures them. */
    var receivedRssi: Int? = null
        internal set
    var receivedSnr: Float? = null
        internal set

    private var deliveryCallback: ((LXMessage) -> Any?)? = null
    private var failedCallback: ((LXMessage) -> Any?)? = null

    fun registerDeliveryCallback(callback: ((LXMessage) -> Any?)?) {
        deliveryCallback = callback
    }

    fun registerFailedCallback(callback: ((LXMessage) -> Any?)?) {
        failedCallback = callback
    }

    internal fun delivered(state: MessageState, method: DeliveryMethod) {
        this.method = method
        this.state = state
        deliveryCallback?.let { callback -> runCatching { callback(this) }.onFailure { Log.w("LXMessage", "delivery callback failed", it) } }
    }

    internal fun failed() {
        state = MessageState.FAILED
        failedCallback?.let { callback -> runCatching { callback(this) }.onFailure { Log.w("LXMessage", "failed callback failed", it) } }
    }

    /** The signed wire form: destination, source, signature and the packed payload. */
    internal fun pack(): ByteArray {
        val signer = source?.identity ?: throw IllegalStateException("Message has no source identity")
        val stamp = timestamp ?: (System.currentTimeMillis() / 1000.0).also { timestamp = it }
        val payload = Msgpack.pack(listOf(stamp, title.toByteArray(), content.toByteArray(), fields))
        val id = sha256(destinationHash, sourceHash, payload)
        hash = id
        return Msgpack.pack(listOf(destinationHash, sourceHash, signer.sign(id), payload))
    }

    companion object {
        /** The message in [packed]; null when it is malformed or its known source did not sign it. */
        internal fun unpack(packed: ByteArray): LXMessage? {
            val parts = runCatching { Msgpack.unpack(packed) as? List<*> }.getOrNull() ?: return null
            val destinationHash = parts.getOrNull(0) as? ByteArray ?: return null
            val sourceHash = parts.getOrNull(1) as? ByteArray ?: return null
            val signature = parts.getOrNull(2) as? ByteArray ?: return null
            val payloadBytes = parts.getOrNull(3) as? ByteArray ?: return null
            val payload = runCatching { Msgpack.unpack(payloadBytes) as? List<*> }.getOrNull() ?: return null
            val fields = LinkedHashMap<Int, Any?>()
            (payload.getOrNull(3) as? Map<*, *>)?.forEach { (k, v) -> if (k is Number) fields[k.toInt()] = v }
            val message = LXMessage(
                destinationHash, sourceHash,
                (payload.getOrNull(2) as? ByteArray)?.toString(Charsets.UTF_8) ?: "",
                (payload.getOrNull(1) as? ByteArray)?.toString(Charsets.UTF_8) ?: "",
                fields, null,
            )
            val id = sha256(destinationHash, sourceHash, payloadBytes)
            message.hash = id
            message.timestamp = (payload.getOrNull(0) as? Number)?.toDouble()
            val sender = Identity.recall(sourceHash)
            if (sender != null) {
                if (!sender.validate(signature, id)) return null
                message.signatureValidated = true
            }
            return message
        }
    }
}
