// Stand-in for the mesh stack's Destination (network.reticulum.destination.Destination): an
// address made from an app name, aspects and an identity; inbound ones are registered with the
// transport, take packets, links and requests, and announce themselves with app data.
package network.reticulum.destination

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.common.hex
import network.reticulum.common.sha256
import network.reticulum.common.truncatedHash
import network.reticulum.identity.Identity
import network.reticulum.link.Link
import network.reticulum.packet.Packet
import network.reticulum.transport.Transport

class Destination private constructor(
    val identity: Identity?,
    val direction: DestinationDirection,
    val type: DestinationType,
    val appName: String,
    val aspects: List<String>,
) {
    /** "app.aspect1.aspect2" */
    val name: String = (listOf(appName) + aspects).joinToString(".")
    val hash: ByteArray = truncatedHash(nameHash(name), identity?.hash ?: ByteArray(0))
    val hexHash: String = hash.hex()

    /** App data of the last announce, sent again when a path is requested. */
    @Volatile
    var lastAppData: ByteArray? = null
        private set

    private var linkEstablishedCallback: ((Link) -> Any?)? = null
    private var packetCallback: ((ByteArray, Packet) -> Any?)? = null
    private val requestHandlers = ConcurrentHashMap<String, Pair<String, RequestHandler>>()

    /** Answers a request: a ByteArray, a Pair of response and metadata bytes, or null. */
    fun interface RequestHandler {
        fun respond(path: String, data: ByteArray?, requestId: ByteArray, remoteIdentity: Identity?): Any?
    }

    fun setLinkEstablishedCallback(callback: ((Link) -> Any?)?) {
        linkEstablishedCallback = callback
    }

    /** Gets the plaintext of every packet sent to this destination outside a link. */
    fun setPacketCallback(callback: ((ByteArray, Packet) -> Any?)?) {
        packetCallback = callback
    }

    fun registerRequestHandler(path: String, handler: RequestHandler) {
        requestHandlers[pathHash(path).hex()] = Pair(path, handler)
    }

    internal fun requestHandler(pathHash: ByteArray): Pair<String, RequestHandler>? = requestHandlers[pathHash.hex()]

    fun announce(appData: ByteArray? = null) {
        val own = identity ?: throw IllegalStateException("Only destinations with an identity can announce")
        check(direction == DestinationDirection.IN) { "Only inbound destinations announce" }
        lastAppData = appData
        val random = Identity.randomBytes(10)
        val nameHash = nameHash(name)
        val signature = own.sign(hash + own.publicKey + nameHash + random + (appData ?: ByteArray(0)))
        Transport.announceLocal(Packet(Packet.ANNOUNCE, 0, hash, own.publicKey + nameHash + random + signature + (appData ?: ByteArray(0))))
    }

    /** Single destinations are reached encrypted to their identity; plain ones in the clear. */
    internal fun encrypt(plaintext: ByteArray): ByteArray =
        if (type == DestinationType.SINGLE) identity!!.encrypt(plaintext) else plaintext

    internal fun decrypt(ciphertext: ByteArray): ByteArray? =
        if (type == DestinationType.SINGLE) identity?.decrypt(ciphertext) else ciphertext

    /** Sends one packet; [onDelivered] runs when the receiver proves it. */
    internal fun send(plaintext: ByteArray, timeoutMs: Long, onDelivered: () -> Unit, onFailed: () -> Unit) {
        val packet = Packet(Packet.DATA, 0, hash, encrypt(plaintext))
        Transport.expectProof(packet, identity, timeoutMs, onDelivered, onFailed)
        Transport.outbound(packet)
    }

    internal fun receive(packet: Packet) {
        val plaintext = decrypt(packet.data) ?: return
        val callback = packetCallback
        if (callback != null) {
            runCatching { callback(plaintext, packet) }.onFailure { Log.w("Destination", "packet callback failed", it) }
        }
        packet.prove()
    }

    internal fun acceptLink(request: Packet) {
        val link = Link.accept(this, request) ?: return
        linkEstablishedCallback?.let { callback ->
            runCatching { callback(link) }.onFailure { Log.w("Destination", "link callback failed", it) }
        }
    }

    override fun toString(): String = "<$name/$hexHash>"

    companion object {
        fun create(
            identity: Identity?,
            direction: DestinationDirection,
            type: DestinationType,
            appName: String,
            vararg aspects: String,
        ): Destination {
            require(type == DestinationType.PLAIN || identity != null) { "$type destinations need an identity" }
            val destination = Destination(identity, direction, type, appName, aspects.toList())
            if (direction == DestinationDirection.IN) Transport.registerDestination(destination)
            return destination
        }

        /** First 10 bytes of the SHA-256 of the full name. */
        fun nameHash(name: String): ByteArray = sha256(name.toByteArray()).copyOf(10)

        internal fun pathHash(path: String): ByteArray = truncatedHash(path.toByteArray())
    }
}
