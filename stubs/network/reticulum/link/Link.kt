// Stand-in for the mesh stack's Link (network.reticulum.link.Link): an encrypted two-way
// session with a destination (ephemeral X25519 agreement, signed by the destination's identity),
// with its status and round-trip time, packets, identification, requests with receipts, and
// large responses sent as resources.
package network.reticulum.link

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import network.reticulum.common.Msgpack
import network.reticulum.common.hex
import network.reticulum.common.truncatedHash
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.packet.Packet
import network.reticulum.resource.Resource
import network.reticulum.transport.Transport
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters

class Link private constructor(
    /** The destination this side reaches; for the accepting side, its own destination. */
    val destination: Destination,
    /** True on the side that asked for the link. */
    val initiator: Boolean,
    val linkId: ByteArray,
    private val ephemeral: X25519PrivateKeyParameters,
) {
    @Volatile
    var status: Int = PENDING
        private set

    /** Round-trip time of the handshake in milliseconds; null until the link is active. */
    @Volatile
    var rtt: Double? = null
        private set

    /** The identity the other side proved with [identify]. */
    @Volatile
    var remoteIdentity: Identity? = null
        private set

    private var key: ByteArray? = null
    private val requestedAt = System.currentTimeMillis()
    private var establishedCallback: ((Link) -> Any?)? = null
    private var closedCallback: ((Link) -> Any?)? = null
    private var packetCallback: ((ByteArray, Packet) -> Any?)? = null
    private var remoteIdentifiedCallback: ((Link, Identity) -> Any?)? = null
    private val pendingRequests = ConcurrentHashMap<String, RequestReceipt>()
    private val incomingResources = ConcurrentHashMap<String, Resource>()

    fun setLinkEstablishedCallback(callback: ((Link) -> Any?)?) { establishedCallback = callback }
    fun setLinkClosedCallback(callback: ((Link) -> Any?)?) { closedCallback = callback }
    fun setPacketCallback(callback: ((ByteArray, Packet) -> Any?)?) { packetCallback = callback }
    fun setRemoteIdentifiedCallback(callback: ((Link, Identity) -> Any?)?) { remoteIdentifiedCallback = callback }

    /** Sends data to the other side's packet callback. */
    fun send(data: ByteArray): Packet? = sendContext(CONTEXT_NONE, data)

    /** Proves [identity] to the other side, which learns it as [remoteIdentity]. */
    fun identify(identity: Identity) {
        sendContext(CONTEXT_IDENTIFY, identity.publicKey + identity.sign(linkId + identity.publicKey))
    }

    fun request(
        path: String,
        data: ByteArray? = null,
        responseCallback: ((RequestReceipt) -> Any?)? = null,
        failedCallback: ((RequestReceipt) -> Any?)? = null,
        progressCallback: ((RequestReceipt) -> Any?)? = null,
        timeoutMs: Long = DEFAULT_REQUEST_TIMEOUT_MS,
    ): RequestReceipt? {
        if (status != ACTIVE) return null
        val payload = Msgpack.pack(listOf(System.currentTimeMillis() / 1000.0, truncatedHash(path.toByteArray()), data))
        val receipt = RequestReceipt(this, truncatedHash(payload), responseCallback, failedCallback, progressCallback)
        pendingRequests[receipt.requestId.hex()] = receipt
        sendContext(CONTEXT_REQUEST, payload)
        // The stack derives the default request timeout from the link's round-trip time; here it
        // is a fixed value unless the caller passes one.
        Transport.schedule(timeoutMs) { if (pendingRequests.remove(receipt.requestId.hex()) != null) receipt.fail() }
        return receipt
    }

    fun teardown() {
        if (status == CLOSED) return
        if (status == ACTIVE) sendContext(CONTEXT_CLOSE, linkId)
        close()
    }

    /** Sends data whose arrival the other side proves: [onDelivered], or [onFailed] after the timeout. */
    internal fun send(data: ByteArray, timeoutMs: Long, onDelivered: () -> Unit, onFailed: () -> Unit): Boolean =
        sendContext(CONTEXT_NONE, data) { packet -> Transport.expectProof(packet, null, timeoutMs, onDelivered, onFailed) } != null

    private fun sendContext(context: Int, payload: ByteArray, beforeSending: ((Packet) -> Unit)? = null): Packet? {
        val linkKey = key ?: return null
        if (status != ACTIVE) return null
        val packet = Packet(Packet.DATA, context, linkId, Identity.aesSeal(linkKey, payload))
        packet.link = this
        beforeSending?.invoke(packet)
        Transport.outbound(packet)
        return packet
    }

    private fun close() {
        if (status == CLOSED) return
        status = CLOSED
        Transport.deregisterLink(this)
        pendingRequests.values.forEach { it.fail() }
        pendingRequests.clear()
        closedCallback?.let { callback -> runCatching { callback(this) }.onFailure { Log.w(TAG, "closed callback failed", it) } }
    }

    internal fun checkTimeout(now: Long) {
        // The establishment limit here is a fixed 15 seconds, while the stack scales it by hop
        // count. The stack also keeps links alive and marks them STALE, which this stub never
        // does.
        if (status < ACTIVE && now - requestedAt > ESTABLISHMENT_TIMEOUT_MS) close()
    }

    internal fun receiveProof(proof: Packet) {
        val data = proof.data
        if (data.size != 32 + 64) return
        val peerKey = data.copyOfRange(0, 32)
        if (destination.identity?.validate(data.copyOfRange(32, 96), linkId + peerKey) != true) return
        key = Identity.agree(ephemeral, peerKey, linkId)
        rtt = (System.currentTimeMillis() - requestedAt).toDouble()
        status = ACTIVE
        establishedCallback?.let { callback -> runCatching { callback(this) }.onFailure { Log.w(TAG, "established callback failed", it) } }
    }

    internal fun receive(packet: Packet) {
        val payload = Identity.aesOpen(key ?: return, packet.data) ?: return
        packet.link = this
        when (packet.context) {
            CONTEXT_NONE -> {
                packetCallback?.let { c(it, payload, packet) }
                // Every data packet is proved here; the stack proves link packets only as the
                // destination's proof strategy asks, and by default it asks for none.
                packet.prove()
            }
            CONTEXT_IDENTIFY -> {
                if (payload.size != 128) return
                val identity = Identity.fromPublicKey(payload.copyOfRange(0, 64))
                if (!identity.validate(payload.copyOfRange(64, 128), linkId + identity.publicKey)) return
                remoteIdentity = identity
                remoteIdentifiedCallback?.let { k(it, this, identity) }
            }
            CONTEXT_REQUEST -> answer(payload)
            CONTEXT_RESPONSE -> {
                val (requestId, response, metadata) = unpackResponse(payload) ?: return
                pendingRequests.remove(requestId.hex())?.conclude(response, metadata)
            }
            CONTEXT_RESOURCE -> receiveResourcePart(payload)
            CONTEXT_CLOSE -> close()
        }
    }

    private fun answer(payload: ByteArray) {
        val request = Msgpack.unpack(payload) as? List<*> ?: return
        val (path, handler) = destination.requestHandler(request.getOrNull(1) as? ByteArray ?: return) ?: return
        val requestId = truncatedHash(payload)
        val result = runCatching { handler.respond(path, request.getOrNull(2) as? ByteArray, requestId, remoteIdentity) }
            .onFailure { Log.w(TAG, "request handler failed", it) }.getOrNull()
        val (response, metadata) = if (result is Pair<*, *>) Pair(result.first as? ByteArray, result.second as? ByteArray) else Pair(result as? ByteArray, null)
        val packed = Msgpack.pack(listOf(requestId, response, metadata))
        if (packed.size <= MDU) {
            sendContext(CONTEXT_RESPONSE, packed)
        } else {
            // Too big for one packet: sent as a resource in parts.
            val resourceHash = truncatedHash(packed)
            // The stack sends a large response as a Resource with an advertisement, windowed part
            // requests and a final proof. This stub pushes all parts at once with no
            // retransmission, so if a part does not arrive, the request fails at its timeout.
            val parts = (packed.size + MDU - 1) / MDU
            val sent = ArrayList<Any?>()
            for (index in 0 until parts) {
                val chunk = packed.copyOfRange(index * MDU, minOf(packed.size, (index + 1) * MDU))
                d(this, Msgpack.pack(listOf(requestId, resourceHash, index, parts, chunk)), sent)
            }
        }
    }

    private fun receiveResourcePart(payload: ByteArray) {
        val part = Msgpack.unpack(payload) as? List<*> ?: return
        val requestId = part[0] as? ByteArray ?: return
        val resourceHash = part[1] as? ByteArray ?: return
        val receipt = pendingRequests[requestId.hex()] ?: return
        val resource = incomingResources.getOrPut(resourceHash.hex()) { Resource(this, resourceHash, (part[3] as Number).toInt()) }
        resource.addPart((part[2] as Number).toInt(), part[4] as? ByteArray ?: return)
        receipt.updateProgress(resource.progress)
        if (resource.data != null) {
            incomingResources.remove(resourceHash.hex())
            j(receipt, resource)
        }
    }

    override fun toString(): String = "<Link ${linkId.joinToString("") { g(it) }}>"

    companion object {
        private const val TAG = "Link"
        const val PENDING = 0
        const val HANDSHAKE = 1
        const val ACTIVE = 2
        const val STALE = 3
        const val CLOSED = 4

        /** Largest payload of one link packet. */
        const val MDU = 400
        const val DEFAULT_REQUEST_TIMEOUT_MS = 15_000L
        const val ESTABLISHMENT_TIMEOUT_MS = 15_000L

        private const val CONTEXT_NONE = 0
        private const val CONTEXT_REQUEST = 1
        private const val CONTEXT_RESPONSE = 2
        private const val CONTEXT_RESOURCE = 3
        private const val CONTEXT_IDENTIFY = 4
        private const val CONTEXT_CLOSE = 5

        fun create(
            destination: Destination,
            establishedCallback: ((Link) -> Any?)? = null,
            closedCallback: ((Link) -> Any?)? = null,
        ): Link {
            val ephemeral = X25519PrivateKeyParameters(java.security.SecureRandom())
            val requestData = ephemeral.generatePublicKey().encoded
            // Here the link id is a hash of the destination hash and the 32-byte X25519 key. In
            // the mesh stack the request carries both an X25519 and an Ed25519 ephemeral key, and
            // the link id is the truncated hash of the request packet's hashable part.
            val link = Link(destination, true, truncatedHash(destination.hash, requestData), ephemeral)
            link.establishedCallback = establishedCallback
            link.closedCallback = closedCallback
            Transport.registerLink(link)
            link.status = HANDSHAKE
            Transport.outbound(Packet(Packet.LINKREQUEST, 0, destination.hash, requestData))
            return link
        }

        /** The accepting side of a link request to [destination]; null for a malformed one. */
        internal fun accept(destination: Destination, request: Packet): Link? {
            val identity = destination.identity ?: return null
            if (request.data.size != 32 || !identity.hasPrivateKey) return null
            val ephemeral = X25519PrivateKeyParameters(java.security.SecureRandom())
            val link = Link(destination, false, truncatedHash(destination.hash, request.data), ephemeral)
            link.key = Identity.agree(ephemeral, request.data, link.linkId)
            link.rtt = 0.0
            link.status = ACTIVE
            Transport.registerLink(link)
            val ownKey = ephemeral.generatePublicKey().encoded
            // The stack's proof puts the signature ahead of the key and signs the link id together
            // with both ephemeral keys. This stub sends the key and then the signature, signed
            // over the link id and the X25519 key only, which is the layout receiveProof reads.
            val proof = Packet(Packet.PROOF, 0, link.linkId, ownKey + identity.sign(link.linkId + ownKey))
            proof.link = link
            Transport.outbound(proof)
            return link
        }

        private fun unpackResponse(packed: ByteArray): Triple<ByteArray, ByteArray?, ByteArray?>? {
            val response = Msgpack.unpack(packed) as? List<*> ?: return null
            return Triple(response[0] as? ByteArray ?: return null, response[1] as? ByteArray, response[2] as? ByteArray)
        }

        // Callback and helper bodies of the link.

        /** A resource that answers a request has arrived whole. */
        @JvmStatic
        fun j(receipt: RequestReceipt, resource: Resource): Any {
            val (_, response, metadata) = unpackResponse(resource.data ?: return Unit) ?: return Unit
            receipt.link.pendingRequests.remove(receipt.requestId.hex())
            receipt.conclude(response, metadata)
            return Unit
        }

        /** Sends one resource part over the link and keeps its packet. */
        @JvmStatic
        fun d(link: Link, part: ByteArray, sent: MutableList<Any?>): Any {
            link.sendContext(CONTEXT_RESOURCE, part)?.let { sent.add(it) }
            return Unit
        }

        @JvmStatic
        fun c(callback: (ByteArray, Packet) -> Any?, message: ByteArray, packet: Packet): Any {
            runCatching { callback(message, packet) }.onFailure { Log.w(TAG, "packet callback failed", it) }
            return Unit
        }

        @JvmStatic
        fun k(callback: (Link, Identity) -> Any?, link: Link, identity: Identity): Any {
            runCatching { callback(link, identity) }.onFailure { Log.w(TAG, "identified callback failed", it) }
            return Unit
        }

        /** One byte as two hex digits. */
        @JvmStatic
        fun g(b: Byte): String = "%02x".format(b)
    }
}
