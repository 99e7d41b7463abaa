// Stand-in for the mesh stack's LXMF router (network.reticulum.lxmf.LXMRouter): delivery
// destinations and their announces, outbound messages by single packet, over a link or through
// a propagation node, incoming messages to the delivery callbacks, and the propagation node
// itself (store and forward) with the sync of messages waiting there; received messages over the
// size limit the settings give are dropped.
package network.reticulum.lxmf

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.common.Msgpack
import network.reticulum.common.hex
import network.reticulum.common.hexToBytes
import network.reticulum.common.sha256
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.link.Link
import network.reticulum.link.RequestReceipt
import network.reticulum.packet.Packet
import network.reticulum.transport.Transport
import unnamed.LambdaDispatcher

class LXMRouter(val identity: Identity? = null) {
    enum class PropagationTransferState { IDLE, PATH_REQUESTED, LINK_ESTABLISHING, REQUEST_SENT, RECEIVING, COMPLETE, FAILED }

    private class Registration(val destination: Destination, val displayName: String?, val stampCost: Int?)
    private class StoredMessage(val recipient: ByteArray, val blob: ByteArray, val received: Long)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val registrations = ConcurrentHashMap<String, Registration>()
    private val deliveryCallbacks = CopyOnWriteArrayList<(LXMessage) -> Any?>()
    private val failedCallbacks = CopyOnWriteArrayList<(LXMessage) -> Any?>()
    private val deliveredIds = ConcurrentHashMap<String, Long>()
    private val links = ConcurrentHashMap<String, Link>()
    private val propagationNodes = ConcurrentHashMap<String, Long>()
    private val syncedTransientIds = ConcurrentHashMap<String, Long>()
    private val messageStore = ConcurrentHashMap<String, StoredMessage>()
    @Volatile private var running = false
    @Volatile private var syncIdentity: Identity? = null
    @Volatile private var propagationDestination: Destination? = null
    @Volatile private var propagationName: String? = null

    /** Hash of the lxmf.propagation destination that propagated messages go to and are synced from. */
    @Volatile
    var activePropagationNode: ByteArray? = null

    /** Messages larger than this many KB are not taken in; 0 takes any size. */
    @Volatile var incomingMessageSizeLimitKb: Int = 0

    private val _propagationTransferState = MutableStateFlow(PropagationTransferState.IDLE)
    val propagationTransferState: StateFlow<PropagationTransferState> get() = _propagationTransferState
    private val _propagationTransferProgress = MutableStateFlow(0f)
    val propagationTransferProgress: StateFlow<Float> get() = _propagationTransferProgress

    /** Messages received by the last sync. */
    @Volatile
    var propagationTransferLastResult: Int = 0
        private set

    fun start() {
        if (running) return
        running = true
        scope.launch {
            while (isActive) {
                delay(5_000)
                clean(System.currentTimeMillis())
            }
        }
    }

    fun stop() {
        running = false
        scope.coroutineContext.cancelChildren()
        links.values.forEach { it.teardown() }
        links.clear()
    }

    // ----- delivery destinations -----

    fun registerDeliveryIdentity(identity: Identity, displayName: String? = null, stampCost: Int? = null): Destination {
        val destination = Destination.create(identity, DestinationDirection.IN, DestinationType.SINGLE, "lxmf", "delivery")
        destination.setPacketCallback { data, packet -> receive(data, packet, DeliveryMethod.OPPORTUNISTIC) }
        destination.setLinkEstablishedCallback { link ->
            link.setPacketCallback { data, packet -> A(this, destination, link, data, packet) }
        }
        registrations[destination.hexHash] = Registration(destination, displayName, stampCost)
        return destination
    }

    /** Announces a registered delivery destination with its display name and stamp cost. */
    fun announce(destinationHash: ByteArray) {
        val registration = registrations[destinationHash.hex()] ?: return
        registration.destination.announce(Msgpack.pack(listOf(registration.displayName?.toByteArray(), registration.stampCost)))
    }

    /** Called with every message received for a registered delivery destination. */
    fun registerDeliveryCallback(callback: (LXMessage) -> Any?) {
        deliveryCallbacks.add(callback)
    }

    /** Called with every outbound message that could not be delivered. */
    fun registerFailedDeliveryCallback(callback: (LXMessage) -> Any?) {
        failedCallbacks.add(callback)
    }

    // ----- outbound -----

    fun handleOutbound(message: LXMessage) {
        val packed = message.pack()
        message.state = MessageState.OUTBOUND
        scope.launch {
            runCatching {
                when (message.desiredMethod) {
                    DeliveryMethod.OPPORTUNISTIC -> sendOpportunistic(message, packed, 1)
                    DeliveryMethod.PROPAGATED -> sendPropagated(message, packed)
                    // Paper messages leave as a printed code, which this router does not make.
                    DeliveryMethod.PAPER -> fail(message)
                    else -> sendDirect(message, packed)
                }
            }.onFailure {
                Log.w(TAG, "Outbound message failed", it)
                fail(message)
            }
        }
    }

    private suspend fun sendOpportunistic(message: LXMessage, packed: ByteArray, attempt: Int) {
        val destination = message.destination ?: return fail(message)
        awaitPath(destination.hash)
        message.state = MessageState.SENDING
        destination.send(
            packed, DELIVERY_TIMEOUT_MS,
            onDelivered = { message.delivered(MessageState.DELIVERED, DeliveryMethod.OPPORTUNISTIC) },
            onFailed = {
                if (attempt < MAX_ATTEMPTS) scope.launch { sendOpportunistic(message, packed, attempt + 1) } else fail(message)
            },
        )
    }

    /**
     * Direct sends here fail at the first link or delivery failure with no retry, unlike LXMF's
     * router, which retries outbound messages up to its delivery attempt limit before failing
     * them.
     */
    private suspend fun sendDirect(message: LXMessage, packed: ByteArray) {
        val destination = message.destination ?: return fail(message)
        awaitPath(destination.hash)
        val link = linkTo(destination) ?: return fail(message)
        message.state = MessageState.SENDING
        val sent = link.send(
            packed, DELIVERY_TIMEOUT_MS,
            onDelivered = { message.delivered(MessageState.DELIVERED, DeliveryMethod.DIRECT) },
            onFailed = { fail(message) },
        )
        if (!sent) fail(message)
    }

    /** The message goes encrypted for its recipient to the propagation node, which keeps it. */
    private suspend fun sendPropagated(message: LXMessage, packed: ByteArray) {
        val recipient = message.destination?.identity ?: return fail(message)
        val node = propagationNodeDestination() ?: return fail(message)
        val link = linkTo(node) ?: return fail(message)
        message.state = MessageState.SENDING
        val sent = link.send(
            message.destinationHash + recipient.encrypt(packed), DELIVERY_TIMEOUT_MS,
            onDelivered = { message.delivered(MessageState.SENT, DeliveryMethod.PROPAGATED) },
            onFailed = { fail(message) },
        )
        if (!sent) fail(message)
    }

    private fun fail(message: LXMessage) {
        if (message.state == MessageState.FAILED) return
        message.failed()
        failedCallbacks.forEach { callback -> runCatching { callback(message) }.onFailure { Log.w(TAG, "failed callback failed", it) } }
    }

    private suspend fun awaitPath(destinationHash: ByteArray) {
        if (Transport.hasPath(destinationHash)) return
        Transport.requestPath(destinationHash)
        withTimeoutOrNull(PATH_TIMEOUT_MS) { while (!Transport.hasPath(destinationHash)) delay(100) }
    }

    private suspend fun linkTo(destination: Destination): Link? {
        links[destination.hexHash]?.takeIf { it.status == Link.ACTIVE }?.let { return it }
        val ready = CompletableDeferred<Link?>()
        val link = Link.create(destination, { ready.complete(it) }, { ready.complete(null) })
        val established = withTimeoutOrNull(Link.ESTABLISHMENT_TIMEOUT_MS + 1_000) { ready.await() }
        if (established == null) {
            link.teardown()
            return null
        }
        links[destination.hexHash] = established
        return established
    }

    // ----- inbound -----

    private fun receive(packed: ByteArray, packet: Packet?, method: DeliveryMethod) {
        val limitKb = incomingMessageSizeLimitKb
        if (limitKb > 0 && packed.size > limitKb * 1024) {
            Log.d(TAG, "incoming message of ${packed.size} bytes over the ${limitKb} KB limit, dropped")
            return
        }
        val message = LXMessage.unpack(packed) ?: return
        if (deliveredIds.putIfAbsent(message.hash!!.hex(), System.currentTimeMillis()) != null) return
        message.receivingInterfaceHash = packet?.receivingInterface?.hash
        message.receivedHopCount = packet?.hops
        message.method = method
        message.state = MessageState.DELIVERED
        deliveryCallbacks.forEach { callback -> runCatching { callback(message) }.onFailure { Log.w(TAG, "delivery callback failed", it) } }
    }

    // ----- propagation -----

    /** Sets the node by the hex hash of its lxmf.propagation destination; false when it is not one. */
    fun setActivePropagationNode(destinationHashHex: String): Boolean {
        val hash = hexToBytes(destinationHashHex)?.takeIf { it.size == 16 } ?: return false
        activePropagationNode = hash
        return true
    }

    /** Notes a propagation node heard on the network. */
    fun handlePropagationAnnounce(destinationHash: ByteArray, identity: Identity, appData: ByteArray) {
        propagationNodes[destinationHash.hex()] = System.currentTimeMillis()
    }

    private suspend fun propagationNodeDestination(): Destination? {
        val node = activePropagationNode ?: return null
        var nodeIdentity = Identity.recall(node)
        if (nodeIdentity == null) {
            Transport.requestPath(node)
            nodeIdentity = withTimeoutOrNull(PATH_TIMEOUT_MS) {
                var found: Identity? = null
                while (found == null) { delay(100); found = Identity.recall(node) }
                found
            } ?: return null
        }
        return Destination.create(nodeIdentity, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "propagation")
    }

    /** Fetches the messages waiting at the active propagation node for [identity]'s delivery destination. */
    fun requestMessagesFromPropagationNode(identity: Identity) {
        syncIdentity = identity
        _propagationTransferProgress.value = 0f
        scope.launch {
            _propagationTransferState.value = PropagationTransferState.PATH_REQUESTED
            val node = propagationNodeDestination()
            if (node == null) {
                _propagationTransferState.value = PropagationTransferState.FAILED
                return@launch
            }
            _propagationTransferState.value = PropagationTransferState.LINK_ESTABLISHING
            val link = linkTo(node)
            if (link == null) {
                _propagationTransferState.value = PropagationTransferState.FAILED
                return@launch
            }
            link.identify(identity)
            val haves = syncedTransientIds.keys.mapNotNull { hexToBytes(it) }
            _propagationTransferState.value = PropagationTransferState.REQUEST_SENT
            val receipt = link.request(
                PROPAGATION_GET_PATH, Msgpack.pack(haves),
                // The app's copy of this lambda (LambdaDispatcher 17) takes the answer in.
                responseCallback = LambdaDispatcher(this@LXMRouter, link, haves, 17) as (RequestReceipt) -> Any?,
                failedCallback = { _propagationTransferState.value = PropagationTransferState.FAILED },
                progressCallback = {
                    _propagationTransferState.value = PropagationTransferState.RECEIVING
                    _propagationTransferProgress.value = it.progress
                },
            )
            if (receipt == null) _propagationTransferState.value = PropagationTransferState.FAILED
        }
    }

    fun cancelPropagationNodeRequests() {
        activePropagationNode?.let { node -> links.remove(node.hex())?.teardown() }
        _propagationTransferState.value = PropagationTransferState.IDLE
    }

    /** Runs this router as a propagation node: it keeps messages for others until they sync. */
    fun enablePropagation(displayName: String? = null): Destination {
        val own = identity ?: throw IllegalStateException("A propagation node needs the router's identity")
        val destination = Destination.create(own, DestinationDirection.IN, DestinationType.SINGLE, "lxmf", "propagation")
        destination.setLinkEstablishedCallback { link ->
            link.setPacketCallback { blob, _ ->
                if (blob.size > 16) {
                    // Stored messages live only in this in-memory map, so a restart loses them,
                    // and nothing is exchanged with other propagation nodes; LXMF's propagation
                    // node keeps its message store on disk and peers with other nodes to share it.
                    messageStore[sha256(blob).hex()] = StoredMessage(blob.copyOf(16), blob, System.currentTimeMillis())
                }
            }
        }
        // Here one request does a whole sync: the data is only the list of transient ids the
        // client has, and the answer carries every stored message for the requester. LXMF's "/get"
        // handler instead takes wants and haves, answers a first request with the list of
        // transient ids waiting, and sends message data only for the ids then asked for.
        destination.registerRequestHandler(PROPAGATION_GET_PATH) { _, data, _, remote -> messagesFor(remote, data) }
        propagationDestination = destination
        propagationName = displayName
        return destination
    }

    /** Announces the propagation node: timestamp, stamp costs and its name in the metadata. */
    fun announcePropagationNode() {
        val destination = propagationDestination ?: return
        val metadata = mapOf(1 to (propagationName ?: "").toByteArray())
        destination.announce(
            Msgpack.pack(listOf(false, System.currentTimeMillis() / 1000, true, TRANSFER_LIMIT_KB, SYNC_LIMIT_KB, listOf(STAMP_COST, STAMP_FLEXIBILITY, PEERING_COST), metadata)),
        )
    }

    /** The stored messages for the identified requester; those it reports having are dropped. */
    private fun messagesFor(remote: Identity?, data: ByteArray?): ByteArray? {
        remote ?: return null
        val recipient = Destination.create(remote, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery").hash
        val haves = ((data?.let { Msgpack.unpack(it) }) as? List<*>)?.filterIsInstance<ByteArray>()?.map { it.hex() }?.toSet().orEmpty()
        messageStore.entries.removeIf { it.key in haves && it.value.recipient.contentEquals(recipient) }
        return Msgpack.pack(messageStore.values.filter { it.recipient.contentEquals(recipient) }.map { it.blob })
    }

    private fun clean(now: Long) {
        deliveredIds.entries.removeIf { F(now, it) }
        links.entries.removeIf { P0(now, it) }
        messageStore.entries.removeIf { u0(now, it) }
        propagationNodes.entries.removeIf { a0(now, it) }
    }

    companion object {
        private const val TAG = "LXMRouter"
        private const val DELIVERY_TIMEOUT_MS = 15_000L
        private const val PATH_TIMEOUT_MS = 10_000L
        private const val MAX_ATTEMPTS = 3
        private const val PROPAGATION_GET_PATH = "/get"
        private const val TRANSFER_LIMIT_KB = 256
        private const val SYNC_LIMIT_KB = 10240
        private const val STAMP_COST = 16
        private const val STAMP_FLEXIBILITY = 3
        private const val PEERING_COST = 18
        private const val DELIVERED_ID_EXPIRY_MS = 7L * 24 * 3600 * 1000
        private const val STORED_MESSAGE_EXPIRY_MS = 30L * 24 * 3600 * 1000
        private const val PROPAGATION_NODE_EXPIRY_MS = 7L * 24 * 3600 * 1000

        /** A packet on a link to a delivery destination: one message sent directly. */
        @JvmStatic
        fun A(router: LXMRouter, destination: Destination, link: Link, data: ByteArray, packet: Packet): Any {
            router.receive(data, packet, DeliveryMethod.DIRECT)
            return Unit
        }

        /** The propagation node's answer to a sync: the messages waiting, each encrypted for its recipient. */
        @JvmStatic
        fun handleRequestReceipt(router: LXMRouter, link: Link, haves: List<*>, receipt: RequestReceipt): Any {
            val blobs = receipt.response?.let { runCatching { Msgpack.unpack(it) as? List<*> }.getOrNull() }
            if (blobs == null) {
                router._propagationTransferState.value = PropagationTransferState.FAILED
                return Unit
            }
            var received = 0
            for (blob in blobs.filterIsInstance<ByteArray>()) {
                val transientId = sha256(blob).hex()
                if (router.syncedTransientIds.putIfAbsent(transientId, System.currentTimeMillis()) != null) continue
                val recipientHash = blob.copyOf(16).hex()
                val recipient = router.registrations[recipientHash]?.destination?.identity
                    ?: router.syncIdentity?.takeIf {
                        Destination.create(it, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery").hexHash == recipientHash
                    }
                    ?: continue
                val packed = recipient.decrypt(blob.copyOfRange(16, blob.size)) ?: continue
                router.receive(packed, null, DeliveryMethod.PROPAGATED)
                received++
            }
            router.propagationTransferLastResult = received
            router._propagationTransferProgress.value = 1f
            router._propagationTransferState.value = PropagationTransferState.COMPLETE
            return Unit
        }

        // Expiry tests of the housekeeping, at a given time.
        @JvmStatic
        fun F(now: Long, deliveredId: Map.Entry<*, *>): Boolean = now - (deliveredId.value as Long) > DELIVERED_ID_EXPIRY_MS

        @JvmStatic
        fun P0(now: Long, link: Map.Entry<*, *>): Boolean = (link.value as Link).status == Link.CLOSED

        @JvmStatic
        fun u0(now: Long, stored: Map.Entry<*, *>): Boolean = now - (stored.value as StoredMessage).received > STORED_MESSAGE_EXPIRY_MS

        @JvmStatic
        fun a0(now: Long, node: Map.Entry<*, *>): Boolean = now - (node.value as Long) > PROPAGATION_NODE_EXPIRY_MS
    }
}
