// Stand-in for the mesh stack's Transport (network.reticulum.transport.Transport): routes
// packets between the destinations and links of this process and out over every registered
// interface; keeps the path table (hop counts) from announces, answers path requests, relays
// announces and link traffic, and sends proofs back along the way a packet came.
package network.reticulum.transport

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import network.reticulum.android.db.store.RoomPacketHashStore
import network.reticulum.common.hex
import network.reticulum.common.truncatedHash
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.interfaces.InterfaceAdapter
import network.reticulum.link.Link
import network.reticulum.packet.Packet

/** Told about every announce heard, with the aspect when it is one of the known aspects. */
interface RichAnnounceHandler {
    fun handleAnnounceWithContext(
        destinationHash: ByteArray,
        announcedIdentity: Identity,
        appData: ByteArray?,
        hops: Int,
        interfaceName: String?,
        aspect: String?,
    ): Boolean
}

/** A heard announce waiting to be passed on to the other interfaces. */
class QueuedAnnounce internal constructor(
    val destinationHash: ByteArray,
    internal val frame: ByteArray,
    internal val from: InterfaceAdapter?,
    val queuedAt: Long,
)

object Transport {
    private const val TAG = "Transport"
    private const val PATH_EXPIRY_MS = 7L * 24 * 3600 * 1000
    private const val PACKET_HASH_EXPIRY_MS = 10L * 60 * 1000
    private const val ANNOUNCE_QUEUE_EXPIRY_MS = 60L * 1000
    private const val NAME_HASH_LENGTH = 10

    private class PathEntry(val hops: Int, val via: InterfaceAdapter?, val timestamp: Long)
    private class Receipt(val validator: Identity?, val onProof: () -> Unit, val onTimeout: () -> Unit, val deadline: Long)

    private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "Transport").apply { isDaemon = true } }

    private val adapters = CopyOnWriteArrayList<InterfaceAdapter>()
    private val destinations = ConcurrentHashMap<String, Destination>()
    private val links = ConcurrentHashMap<String, CopyOnWriteArrayList<Link>>()
    private val announceHandlers = CopyOnWriteArrayList<RichAnnounceHandler>()
    private val knownAspects = CopyOnWriteArrayList<String>()
    private val paths = ConcurrentHashMap<String, PathEntry>()
    private val packetHashes = ConcurrentHashMap<String, Long>()
    private val reverse = ConcurrentHashMap<String, InterfaceAdapter>()
    private val linkTable = ConcurrentHashMap<String, Pair<InterfaceAdapter?, InterfaceAdapter?>>()
    private val receipts = ConcurrentHashMap<String, Receipt>()
    private val announceQueue = CopyOnWriteArrayList<QueuedAnnounce>()

    /** Where handled packet hashes are also kept across restarts, when set. */
    @Volatile
    var packetHashStore: RoomPacketHashStore? = null

    /** Told of every packet the transport handles, as its bytes (the app's packet capture hooks in here). */
    @Volatile
    var packetCallback: ((ByteArray) -> Unit)? = null

    /** Every interface registered with the transport. */
    val interfaces: List<InterfaceAdapter> get() = adapters.toList()

    init {
        executor.scheduleWithFixedDelay({ runCatching { clean() } }, 250, 250, TimeUnit.MILLISECONDS)
    }

    /** Drops every interface, destination, link, path and handler (the stack stops). */
    internal fun reset() = executor.submit {
        adapters.forEach { it.iface.detach() }
        adapters.clear(); destinations.clear(); links.clear(); announceHandlers.clear(); knownAspects.clear()
        paths.clear(); packetHashes.clear(); reverse.clear(); linkTable.clear(); receipts.clear(); announceQueue.clear()
        packetCallback = null
    }.get()

    fun registerInterface(adapter: InterfaceAdapter) {
        if (adapters.none { it === adapter }) adapters.add(adapter)
    }

    fun deregisterInterface(adapter: InterfaceAdapter) {
        adapters.remove(adapter)
    }

    fun registerDestination(destination: Destination) {
        destinations[destination.hexHash] = destination
        registerKnownAspect(destination.name)
    }

    fun deregisterDestination(destination: Destination) {
        destinations.remove(destination.hexHash, destination)
    }

    fun registerAnnounceHandler(handler: RichAnnounceHandler) {
        announceHandlers.add(handler)
    }

    /** Lets announces for this aspect (e.g. "lxmf.delivery") be told apart by name. */
    fun registerKnownAspect(aspect: String) {
        if (aspect !in knownAspects) knownAspects.add(aspect)
    }

    fun hasPath(destinationHash: ByteArray): Boolean = paths.containsKey(destinationHash.hex())

    /** Hops to the destination: 0 for one in this process, null when no path is known. */
    fun hopsTo(destinationHash: ByteArray): Int? = paths[destinationHash.hex()]?.hops

    /** Asks the network for a path; the destination's holder answers with an announce. */
    fun requestPath(destinationHash: ByteArray) {
        val local = destinations[destinationHash.hex()]
        if (local != null) {
            local.announce(local.lastAppData)
            return
        }
        val tag = Identity.randomBytes(16)
        outbound(Packet(Packet.PATH_REQUEST, 0, destinationHash, tag))
    }

    // ----- sending -----

    internal fun outbound(packet: Packet) = executor.execute { runCatching { route(packet, null) }.onFailure { Log.w(TAG, "send failed", it) } }

    internal fun inbound(frame: ByteArray, from: InterfaceAdapter) = executor.execute {
        runCatching {
            val packet = Packet.unpack(frame) ?: return@runCatching
            packet.hops += 1
            packet.receivingInterface = from
            route(packet, from)
        }.onFailure { Log.w(TAG, "inbound packet dropped", it) }
    }

    internal fun schedule(delayMs: Long, action: () -> Unit): ScheduledFuture<*> =
        executor.schedule({ runCatching(action).onFailure { Log.w(TAG, "timer failed", it) } }, delayMs, TimeUnit.MILLISECONDS)

    internal fun registerLink(link: Link) {
        links.getOrPut(link.linkId.hex()) { CopyOnWriteArrayList() }.add(link)
    }

    internal fun deregisterLink(link: Link) {
        links[link.linkId.hex()]?.remove(link)
    }

    /** Calls [onProof] when the packet's receiver proves it, or [onTimeout] after [timeoutMs]. */
    internal fun expectProof(packet: Packet, validator: Identity?, timeoutMs: Long, onProof: () -> Unit, onTimeout: () -> Unit) {
        receipts[packet.hash.hex()] = Receipt(validator, onProof, onTimeout, System.currentTimeMillis() + timeoutMs)
    }

    internal fun sendProof(packet: Packet) {
        val hash = packet.hash
        val signer = destinations[packet.destinationHash.hex()]?.identity
        val signature = if (signer?.hasPrivateKey == true) signer.sign(hash) else ByteArray(0)
        outbound(Packet(Packet.PROOF, 0, hash, signature))
    }

    private fun transmit(packet: Packet, except: InterfaceAdapter?, via: InterfaceAdapter? = null) {
        val frame = packet.pack()
        if (via != null) via.transmit(frame)
        else adapters.filter { it !== except && it.online }.forEach { it.transmit(frame) }
    }

    // ----- routing -----

    private fun route(packet: Packet, from: InterfaceAdapter?) {
        packetCallback?.invoke(packet.pack())
        val key = packet.destinationHash.hex()
        if (from != null && packet.packetType != Packet.PROOF) {
            // Each packet is handled once, however many ways it arrives.
            if (packetHashes.putIfAbsent(packet.hash.hex(), System.currentTimeMillis()) != null) return
            if (packetHashStore?.addIfAbsent(packet.hash) == false) return
        }
        when (packet.packetType) {
            Packet.ANNOUNCE -> handleAnnounce(packet, from)
            Packet.PATH_REQUEST -> {
                val local = destinations[key]
                if (local != null) local.announce(local.lastAppData)
                else transmit(packet, from)
            }
            Packet.LINKREQUEST -> {
                val local = destinations[key]
                if (local != null) {
                    // The accepting side's link traffic goes back where the request came from.
                    if (from != null) linkTable[truncatedHash(packet.destinationHash, packet.data).hex()] = Pair(from, null)
                    local.acceptLink(packet)
                } else {
                    val via = paths[key]?.via
                    linkTable[truncatedHash(packet.destinationHash, packet.data).hex()] = Pair(from, via)
                    transmit(packet, from, via)
                }
            }
            Packet.DATA -> {
                val local = destinations[key]
                val endpoints = links[key]?.filter { it !== packet.link }
                if (from != null) reverse[packet.hash.hex()] = from
                when {
                    local != null -> local.receive(packet)
                    !endpoints.isNullOrEmpty() -> endpoints.forEach { it.receive(packet) }
                    from == null && packet.link == null -> transmit(packet, null, paths[key]?.via)
                    else -> forwardOnLink(packet, key, from)
                }
            }
            Packet.PROOF -> {
                val receipt = receipts[key]
                val pendingLink = links[key]?.firstOrNull { it.initiator && it.status < Link.ACTIVE }
                when {
                    receipt != null -> {
                        val valid = receipt.validator == null || packet.data.isEmpty() ||
                            receipt.validator.validate(packet.data, packet.destinationHash)
                        if (valid) { receipts.remove(key); receipt.onProof() }
                    }
                    pendingLink != null -> pendingLink.receiveProof(packet)
                    links.containsKey(key) && from == null && packet.link != null -> {
                        if (links[key]!!.none { it !== packet.link }) forwardOnLink(packet, key, null)
                    }
                    // A proof goes back the way its packet came; one nobody waits for ends here.
                    else -> reverse.remove(key)?.transmit(packet.pack())
                }
            }
        }
    }

    /** Link traffic goes to the other side of the link it belongs to, or out everywhere for a local link. */
    private fun forwardOnLink(packet: Packet, key: String, from: InterfaceAdapter?) {
        val sides = linkTable[key]
        when {
            sides == null -> if (from == null) transmit(packet, null)
            from === sides.first -> transmit(packet, from, sides.second)
            else -> transmit(packet, from, sides.first)
        }
    }

    private fun handleAnnounce(packet: Packet, from: InterfaceAdapter?) {
        val data = packet.data
        if (data.size < 64 + NAME_HASH_LENGTH + 10 + 64) return
        val publicKey = data.copyOfRange(0, 64)
        val nameHash = data.copyOfRange(64, 64 + NAME_HASH_LENGTH)
        val random = data.copyOfRange(64 + NAME_HASH_LENGTH, 64 + NAME_HASH_LENGTH + 10)
        val signature = data.copyOfRange(84, 148)
        val appData = if (data.size > 148) data.copyOfRange(148, data.size) else null
        val identity = Identity.fromPublicKey(publicKey)
        if (!truncatedHash(nameHash, identity.hash).contentEquals(packet.destinationHash)) return
        val signed = packet.destinationHash + publicKey + nameHash + random + (appData ?: ByteArray(0))
        if (!identity.validate(signature, signed)) return

        val key = packet.destinationHash.hex()
        Identity.remember(packet.destinationHash, identity)
        val known = paths[key]
        if (known == null || packet.hops <= known.hops || known.via == from) {
            paths[key] = PathEntry(packet.hops, from, System.currentTimeMillis())
        }
        val aspect = knownAspects.firstOrNull { Destination.nameHash(it).contentEquals(nameHash) }
        for (handler in announceHandlers) {
            runCatching {
                handler.handleAnnounceWithContext(packet.destinationHash, identity, appData, packet.hops, from?.name, aspect)
            }.onFailure { Log.w(TAG, "announce handler failed", it) }
        }
        // Announces made here go straight out; heard ones are passed on by the housekeeping.
        if (from == null) transmit(packet, null)
        else announceQueue.add(QueuedAnnounce(packet.destinationHash, packet.pack(), from, System.currentTimeMillis()))
    }

    private fun clean() {
        val now = System.currentTimeMillis()
        for (queued in announceQueue) {
            announceQueue.remove(queued)
            if (!e(now, queued)) adapters.filter { it !== queued.from && it.online }.forEach { it.transmit(queued.frame) }
        }
        packetHashes.entries.removeIf { a(now, it.value) }
        packetHashStore?.let { store -> if (now / 250 % 240 == 0L) store.deleteOlderThan(now - PACKET_HASH_EXPIRY_MS) }
        reverse.keys.retainAll(packetHashes.keys)
        paths.entries.removeIf { b(now, it) }
        for ((key, receipt) in receipts) {
            if (now > receipt.deadline && receipts.remove(key, receipt)) receipt.onTimeout()
        }
        links.values.flatten().forEach { it.checkTimeout(now) }
    }

    // Expiry tests of the housekeeping, at a given time.
    @JvmStatic
    fun a(now: Long, seenAt: Long): Boolean = now - seenAt > PACKET_HASH_EXPIRY_MS

    @JvmStatic
    fun b(now: Long, entry: Map.Entry<*, *>): Boolean {
        val path = entry.value as? PathEntry ?: return true
        return path.via != null && now - path.timestamp > PATH_EXPIRY_MS
    }

    @JvmStatic
    fun e(now: Long, announce: QueuedAnnounce): Boolean = now - announce.queuedAt > ANNOUNCE_QUEUE_EXPIRY_MS

    /** Local announces: a path of 0 hops, then handled like a heard one. */
    internal fun announceLocal(packet: Packet) = executor.execute {
        runCatching {
            paths[packet.destinationHash.hex()] = PathEntry(0, null, System.currentTimeMillis())
            packetCallback?.invoke(packet.pack())
            handleAnnounce(packet, null)
        }.onFailure { Log.w(TAG, "announce failed", it) }
    }
}
