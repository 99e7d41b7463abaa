package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import androidx.room.Room
import network.columba.app.data.db.ColumbaDatabase
import network.reticulum.discovery.DiscoveredInterface
import network.reticulum.discovery.InterfaceDiscovery
import network.reticulum.interfaces.ble.BLEInterface
import network.reticulum.interfaces.rnode.RNodeInterface
import network.reticulum.lxmf.LXMessage
import network.reticulum.lxmf.MessageState
import org.json.JSONArray
import org.json.JSONObject
import tech.torlando.lxst.core.CallCoordinator
import tech.torlando.lxst.core.PacketRouter
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import network.reticulum.Reticulum
import network.reticulum.android.BatteryMonitor
import network.reticulum.android.DozeStateObserver
import network.reticulum.android.db.ReticulumDatabase
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.link.Link
import network.reticulum.lxmf.LXMRouter
import network.reticulum.transport.Transport

/**
 * The app's own protocol over the mesh stack in the ":reticulum" process: NativeStackInitializer
 * brings the stack up into it, and the stack's callbacks (announces, messages, battery) report
 * into its state. Node pages are requested through NodePageRequester.
 */
class NativeReticulumProtocol(
    @JvmField val context: Context,
    @JvmField val messageStore: MessageStore? = null,
    @JvmField val indexStore: IndexStore? = null,
) : NomadnetApi by NodePageRequester(), CoreApi, LxmfApi, TelephonyApi, TelemetryApi, TransportAdminApi {
    @JvmField
    val status = MutableStateFlow<NetworkStatus>(NetworkStatusDisabled.INSTANCE)

    /** Replaced by each start, so the jobs of an earlier start end with its scope. */
    @JvmField
    var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField
    var storagePath: String? = null

    @JvmField
    var activeConfig: ReticulumConfig? = null

    @JvmField
    var logLevel: Int = 0

    @JvmField
    var batteryScale: Float = 1.0f

    @JvmField
    val dataDir: File = context.filesDir

    /** Interfaces built by InterfaceRegistry reach the stack's services through this protocol. */
    val serviceProvider: NativeReticulumProtocol
        get() = this

    @JvmField
    var announceEnabled: Boolean = false

    /** The LXMF router of the identity the stack runs with; set by resolveIdentity. */
    lateinit var router: LXMRouter

    /** The propagation node chosen before this start, handed to the new router. */
    @JvmField
    var savedPropagationNode: ByteArray? = null

    @JvmField
    var isPowerSave: Boolean = false

    @JvmField
    var batteryMonitor: BatteryMonitor? = null

    @JvmField
    var dozeObserver: DozeStateObserver? = null

    /** Messages received for this node, as the UI shows them. */
    override val incomingMessages = MutableSharedFlow<ChatMessage>(extraBufferCapacity = 64)

    /** Reactions found in received messages' fields (TransportAdminApi.reactionReceived). */
    @JvmField
    val reactionUpdates = MutableSharedFlow<String>(extraBufferCapacity = 64)

    /** Delivery status changes of sent messages, from the router's delivery callbacks. */
    @JvmField
    val messageStatusEvents = MutableSharedFlow<MessageStatusEvent>(extraBufferCapacity = 64)

    /** Auto-connect only discovered interfaces that carry an IFAC. */
    @JvmField
    var ifacOnly: Boolean = false

    /** Open links by destination hash (hex). */
    @JvmField
    val linkMap: ConcurrentHashMap<String, Link> = ConcurrentHashMap()

    @JvmField
    val ignoredDestinations: MutableSet<String> = mutableSetOf()

    @JvmField
    val ignoredIdentities: MutableSet<String> = mutableSetOf()

    /** Announces heard by the transport, recorded by NativeAnnounceHandler. */
    @JvmField
    val announceStore = AnnounceStore()

    /** Messages held back for delivery; sent together when the device goes idle. */
    @JvmField
    val outboundQueue = OutboundQueue(this)

    /** The delivery destination of this start's identity; set by storeIdentity. */
    @JvmField
    var deliveryDestination: Destination? = null

    /** The announce of this start, built on the scope of this start. */
    val announceScheduler: AnnounceScheduler
        get() = AnnounceScheduler(this)

    /** Power-save mode stretches the periodic work (the announce interval) by this scale. */
    fun startBatteryWork() {
        batteryScale = if (isPowerSave) POWER_SAVE_SCALE else 1.0f
    }

    /** Creates the storage directory of this start. */
    fun setStoragePath(path: String) {
        File(path).mkdirs()
    }

    /**
     * The identity this start runs with: the one in the config's identity file if given, else the
     * one kept in storage, else a new one. The LXMF router is bound to it.
     */
    fun resolveIdentity(config: ReticulumConfig): Identity {
        val stored = File(config.storagePath, IDENTITY_FILE).path
        val identity = config.identityPath?.let { Identity.fromFile(it) }
            ?: Identity.fromFile(stored)
            ?: Identity.create()
        router = LXMRouter(identity)
        return identity
    }

    /** Runs this node as a propagation node for others. */
    fun applyPropagation(config: ReticulumConfig) {
        router.enablePropagation()
    }

    /** Keeps the identity in storage for the next start and registers it for delivery. */
    fun storeIdentity(identity: Identity) {
        identity.toFile(File(storagePath ?: dataDir.path, IDENTITY_FILE).path)
        deliveryDestination = router.registerDeliveryIdentity(identity)
        identityManager = identity
    }

    /** CoreApi.requestPath: the peer answers a path request with an announce, which carries its key. */
    override suspend fun requestPath(destinationHash: String): Result<Unit> = runCatching {
        Transport.requestPath(HexUtils.hexToBytes(destinationHash))
    }

    /**
     * CoreApi.announce: announces the delivery destination of this start under the display name;
     * without one (the service's announce after a network change) it goes out as registered.
     */
    override suspend fun announce(displayName: String?): Result<Unit> = runCatching {
        val current = deliveryDestination
        val identity = current?.identity ?: throw IllegalStateException("Reticulum is not running")
        val destination = if (displayName == null) current else router.registerDeliveryIdentity(identity, displayName)
        deliveryDestination = destination
        router.announce(destination.hash)
        announceCalls()
    }

    /** The call destination goes out beside the delivery one, so that peers learn the key to call this node. */
    fun announceCalls() {
        callManager?.announce(NativeCallManager.encodeAnnounceData(CALLER_ID))
    }

    /**
     * Keeps a new identity under the identities folder, named by its hash; the map tells the
     * caller its name, hashes and file.
     */
    fun storeIdentity(identity: Identity, name: String): Map<String, Any> {
        val file = File(File(dataDir, IDENTITIES_DIR), identity.hexHash)
        identity.toFile(file.path)
        val delivery = Destination.create(identity, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery")
        return mapOf(
            "success" to true,
            "display_name" to name,
            "identity_hash" to identity.hexHash,
            "destination_hash" to delivery.hexHash,
            "file_path" to file.path,
        )
    }

    /** An imported identity is kept the same way as a created one. */
    fun applyIdentity(identity: Identity, name: String): Map<String, Any> = storeIdentity(identity, name)

    /**
     * The service's restart after an identity switch: the stack stops and starts again with the
     * identity kept in storage, its interfaces attached again.
     */
    suspend fun restart(): Result<Unit> {
        val interfaces = activeConfig?.interfaces.orEmpty()
        InterfaceRegistry.shutdownInterfaces()
        InterfaceRegistry.activeServices.remove(serviceProvider)
        router.stop()
        Reticulum.stop()
        batteryMonitor?.stop()
        batteryMonitor = null
        resetState()
        status.value = NetworkStatusDisabled.INSTANCE
        return start().onSuccess { if (interfaces.isNotEmpty()) reloadInterfaces(interfaces) }
    }

    /** Forgets what a failed start set up, so the next start begins clean. */
    fun resetState() {
        dozeObserver?.stop()
        dozeObserver = null
        activeConfig = null
        storagePath = null
        batteryScale = 1.0f
        // A stopped stack forgets its announce handlers; the next start listens again.
        discoveryListening = false
        autoconnected.clear()
    }

    // ---- CoreApi: the stack itself ----

    /** The identity this start runs with, with its delivery destination's hash. */
    private fun runningIdentity(): IdentityData {
        val destination = deliveryDestination ?: throw IllegalStateException("Reticulum is not running")
        val identity = destination.identity ?: throw IllegalStateException("Reticulum is not running")
        return IdentityData(destination.hash, identity.publicKey, identity.sigPrv)
    }

    override suspend fun identity(): Result<IdentityData> = runCatching { runningIdentity() }

    /**
     * Brings the stack up in this process with the storage under the app's files; the interfaces
     * come later from the UI (reloadInterfaces). A running stack is left as it is.
     */
    override suspend fun start(): Result<Unit> {
        if (status.value is NetworkStatusConnected) return Result.success(Unit)
        val config = ReticulumConfig(storagePath = File(dataDir, STACK_DIR).path)
        return NativeStackInitializer(scope, this, config).run().onSuccess {
            // Messages for this identity and failed sends come through the stack's event handler.
            router.registerDeliveryCallback(ReticulumEventHandler(this, 0))
            router.registerFailedDeliveryCallback(ReticulumEventHandler(this, 1))
            startCalls(deliveryDestination!!.identity!!)
            // Every packet the stack handles passes the debugging capture (SwitchFunction 3); it keeps them only while started.
            @Suppress("UNCHECKED_CAST")
            Transport.packetCallback = SwitchFunction(packetCapture, 3, null) as (ByteArray) -> Unit
            // The call states reach the protocol's own call state.
            scope.launch { BranchingSuspendLambda.deviceCallStateCollect(this@NativeReticulumProtocol) }
            // Discovery as the discovered interfaces screen left it in the settings.
            val settings = SettingsProvider.dataStore(context).data.first()
            setAutoconnectLimit(settings[RepositoryKeys.autoconnectSlots] ?: 0)
            setDiscoveryEnabled(settings[RepositoryKeys.discoveryEnabled] ?: false)
            // The size limit of received messages as the settings left it (SettingsUpdateCoroutine 1).
            setIncomingMessageSizeLimit(settings[SettingsPreferenceWriter.incomingMessageSizeLimitKb] ?: 0)
        }
    }

    /** The stack's status as each start sets it (Connecting, Connected or Error). */
    override val statusFlow: Flow<NetworkStatus>
        get() = status

    /** Fails while the stack is not running, with the reason of its failed start if that is why. */
    override suspend fun ping(): Result<Unit> = runCatching {
        val current = status.value
        check(current is NetworkStatusConnected) { (current as? NetworkStatusError)?.message ?: "Reticulum is not running" }
    }

    /** Writes the running identity to the file at [argument]. */
    override suspend fun exportIdentity(argument: String): Result<Unit> = runCatching {
        deliveryDestination?.identity?.toFile(argument) ?: throw IllegalStateException("Reticulum is not running")
    }

    /** Asks the network for the destination (hex) [argument]; its announce then brings its key. */
    override suspend fun submitRequest(argument: String): Result<Unit> = requestPath(argument)

    /** What the stack knows of the destination (hex) [argument]: its key, its path and hops. */
    override suspend fun requestDetails(argument: String): Map<String, Any?> {
        val hash = HexUtils.hexToBytes(argument)
        val identity = Identity.recall(hash) ?: Identity.recallByIdentityHash(hash)
        return mapOf(
            "identity_known" to (identity != null),
            "identity_hash" to identity?.hexHash,
            "public_key" to identity?.publicKey,
            "has_path" to Transport.hasPath(hash),
            "hops" to Transport.hopsTo(hash),
        )
    }

    /** The identity behind a destination or identity hash (hex), when an announce brought it. */
    override suspend fun recallIdentity(argument: String): Result<IdentityData> = runCatching {
        val hash = HexUtils.hexToBytes(argument)
        val identity = Identity.recall(hash) ?: Identity.recallByIdentityHash(hash)
            ?: throw IllegalStateException("Identity not known: ${argument.take(16)}")
        IdentityData(hash, identity.publicKey, null)
    }

    /** Makes the kept identity of this hash (hex) the one the next start runs with. */
    override suspend fun setActive(argument: String): Result<Unit> = runCatching {
        val identity = keptIdentity(argument)
        identity.toFile(File(File(dataDir, STACK_DIR), IDENTITY_FILE).path)
    }

    /** Registers the kept identity of this hash (hex) for message delivery on the running router. */
    override suspend fun registerIdentity(argument: String): Result<Unit> = runCatching {
        check(status.value is NetworkStatusConnected) { "Reticulum is not running" }
        router.registerDeliveryIdentity(keptIdentity(argument))
        Unit
    }

    /** The stand-in router keeps no stamp tickets, so there is none to clear for [argument]. */
    override suspend fun clearTicketCache(argument: String): Result<Unit> = Result.success(Unit)

    /** The running identity's public key. */
    override suspend fun requestBytes(): ByteArray? = deliveryDestination?.identity?.publicKey

    /** The names of the interfaces attached to the transport. */
    override suspend fun requestStringList(): List<String> = Transport.interfaces.map { it.name }

    /** Whether the stack runs. */
    override suspend fun requestFlag(): Boolean = status.value is NetworkStatusConnected

    /** Sends the bytes to the target over a link to it (opened when none is active). */
    override suspend fun sendToTarget(target: TransportTarget, payload: ByteArray): Result<Unit> = runCatching {
        val opened = LinkEstablisher(target.destinationHash, this, LINK_TIMEOUT_SECONDS)().getOrThrow()
        check(opened.active) { opened.error ?: "No link" }
        checkNotNull(linkMap[target.destinationHash.toHex()]?.send(payload)) { "Not sent" }
        Unit
    }

    /** "public_key": the public key of the identity behind [hash]. */
    override suspend fun queryBytes(name: String, hash: ByteArray): ByteArray? = when (name) {
        "public_key" -> (Identity.recall(hash) ?: Identity.recallByIdentityHash(hash))?.publicKey
        else -> throw IllegalArgumentException("Unknown query $name")
    }

    /** "establishLink": opens (or reuses) a link to [hash] and tells its state, rtt and hops. */
    override suspend fun queryMap(name: String, hash: ByteArray): Map<String, Any?> = when (name) {
        "establishLink" -> {
            val state = LinkEstablisher(hash, this, LINK_TIMEOUT_SECONDS)().getOrThrow()
            mapOf("active" to state.active, "rttSeconds" to state.rttSeconds, "hops" to state.hops, "error" to state.error)
        }
        // The identity manager's create (the name's bytes) and import (the private key's bytes).
        "createIdentity" -> IdentityCreationCoroutine(this, String(hash)).invokeSuspend() as Map<String, Any?>
        "importIdentity" -> IdentityLoader(hash, this, "").load() as Map<String, Any?>
        else -> throw IllegalArgumentException("Unknown query $name")
    }

    /** Operations on one destination (hex): close its link, ignore or heed its announces. */
    override suspend fun performNamed(operation: NamedOperation, name: String): Result<Unit> = runCatching {
        when (operation.name) {
            "teardownLink" -> linkMap.remove(name)?.teardown()
            "ignoreDestination" -> ignoredDestinations.add(name)
            "unignoreDestination" -> ignoredDestinations.remove(name)
            "ignoreIdentity" -> ignoredIdentities.add(name)
            "unignoreIdentity" -> ignoredIdentities.remove(name)
            "restart" -> restart().getOrThrow()
            else -> throw IllegalArgumentException("Unknown operation ${operation.name}")
        }
        Unit
    }

    /** "importIdentity": keeps the identity of these private key bytes with the others; "rememberIdentity": a contact's public key. */
    override suspend fun performWithData(operation: DataOperation, payload: ByteArray): Result<Unit> = runCatching {
        when (operation.name) {
            "importIdentity" -> storeIdentity(Identity.fromBytes(payload) ?: throw IllegalArgumentException("Invalid identity data"), "")
            // A contact's public key (from its identity code): the identity behind its delivery destination is known from now on.
            "rememberIdentity" -> Identity.fromPublicKey(payload).let { Identity.remember(Destination.create(it, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery").hash, it) }
            else -> throw IllegalArgumentException("Unknown operation ${operation.name}")
        }
        Unit
    }

    private fun keptIdentity(hashHex: String): Identity =
        Identity.fromFile(File(File(dataDir, IDENTITIES_DIR), hashHex).path)
            ?: throw IllegalStateException("No identity kept as ${hashHex.take(16)}")

    // ---- LxmfApi: messages ----

    override val deliveryStatus: Flow<DeliveryEvent>
        get() = messageStatusEvents.map { DeliveryEvent(it.messageHash, it.status) }

    private val propagation = MutableStateFlow(PropagationState(0, "idle", 0f, 0))

    /** Follows the router's transfer of the latest sync; replaced by the next sync. */
    private var propagationFollower: Job? = null

    override val propagationState: Flow<PropagationState>
        get() = propagation

    /** The conversation shown, as the UI sets it. */
    @Volatile
    var conversationShown: Boolean = false

    override suspend fun sendMessage(
        destinationHash: ByteArray,
        content: String,
        identity: IdentityData,
        imageData: ByteArray?,
        imageFormat: String?,
        fileAttachments: List<Pair<String, ByteArray>>?,
    ): Result<Parcelable> =
        send(destinationHash, OutgoingMessage(content, imageData, imageFormat, fileAttachments), DeliveryMethod.DIRECT, false)

    /** The reply (id and text) and the sender's icon go into fields 48, 49 and 4. */
    override suspend fun sendMessage(
        destinationHash: ByteArray,
        content: String,
        identity: IdentityData,
        deliveryMethod: DeliveryMethod,
        tryPropagationOnFail: Boolean,
        imageData: ByteArray?,
        imageFormat: String?,
        fileAttachments: List<Pair<String, ByteArray>>?,
        imageFormatName: String,
        fileAttachmentsData: String,
        locationTag: LocationTag,
        fields: Map<Int, Any>?,
    ): Result<Parcelable> {
        val icon = locationTag.takeIf { it.iconName != null && it.foregroundColor != null && it.backgroundColor != null }
        val message = OutgoingMessage(
            content, imageData, imageFormat, fileAttachments, imageFormatName.ifEmpty { null },
            fileAttachmentsData.ifEmpty { null }, icon, fields,
        )
        return send(destinationHash, message, deliveryMethod, tryPropagationOnFail)
    }

    /** A reaction is a message without text whose field 16 names the message and the emoji. */
    override suspend fun sendReaction(destinationHash: ByteArray, targetMessageId: String, emoji: String, identity: IdentityData): Result<Parcelable> =
        send(
            destinationHash,
            OutgoingMessage("", extraFields = mapOf(FIELD_REACTION to mapOf("reaction_to" to targetMessageId, "emoji" to emoji))),
            DeliveryMethod.DIRECT,
            false,
        )

    /**
     * Packs the message as ReticulumProtocolHelper does and hands it to the router; its delivery
     * and failure come back as status events. A failed direct send goes again through the
     * propagation node when [propagationFallback] is set. The first commit's continuation of this
     * call, ResumeContinuation, re-enters it under the name awaitResult.
     */
    @JvmName("awaitResult")
    suspend fun send(destinationHash: ByteArray, message: OutgoingMessage, method: DeliveryMethod, propagationFallback: Boolean): Result<Parcelable> = runCatching {
        val source = deliveryDestination ?: throw IllegalStateException("Reticulum is not running")
        val helper = payloadSender.value
        val recipient = ReticulumProtocolHelper.resolveIdentity(helper, destinationHash)
            ?: throw IllegalStateException("Recipient identity unknown")
        val destination = Destination.create(recipient, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery")
        val fields = ReticulumProtocolHelper.buildPacketFields(helper, message).mapKeys { it.key as Int }
        val lxm = LXMessage(destination, source, message.content, "", fields, method.toStack())
        // "propagated" while the message waits at the relay, "delivered" when it reached the peer.
        @Suppress("UNCHECKED_CAST")
        lxm.registerDeliveryCallback(SwitchFunction(this, 11, null) as (LXMessage) -> Any?)
        lxm.registerFailedCallback { failed ->
            if (propagationFallback && method != DeliveryMethod.PROPAGATED) {
                val retry = LXMessage(destination, source, message.content, "", fields, network.reticulum.lxmf.DeliveryMethod.PROPAGATED)
                retry.registerDeliveryCallback { reportStatus(failed, "propagated") }
                retry.registerFailedCallback { reportStatus(failed, "failed") }
                router.handleOutbound(retry)
            } else {
                reportStatus(failed, "failed")
            }
        }
        router.handleOutbound(lxm)
        ReceiptResult(lxm.hash ?: ByteArray(0), lxm.state == MessageState.DELIVERED, 0L)
    }

    private fun reportStatus(message: LXMessage, status: String) {
        val hash = message.hash ?: return
        messageStatusEvents.tryEmit(MessageStatusEvent(hash.toHex(), status, System.currentTimeMillis()))
    }

    private fun DeliveryMethod.toStack(): network.reticulum.lxmf.DeliveryMethod = when (this) {
        DeliveryMethod.DIRECT -> network.reticulum.lxmf.DeliveryMethod.DIRECT
        DeliveryMethod.OPPORTUNISTIC -> network.reticulum.lxmf.DeliveryMethod.OPPORTUNISTIC
        DeliveryMethod.PROPAGATED -> network.reticulum.lxmf.DeliveryMethod.PROPAGATED
    }

    override suspend fun getLxmfIdentity(): Result<IdentityData> = identity()

    /** The delivery destination of this start: its hash as bytes and as hex. */
    override suspend fun getLxmfDestination(): Bundle {
        val destination = deliveryDestination ?: throw IllegalStateException("Reticulum is not running")
        return Bundle().apply {
            putByteArray("hash", destination.hash)
            putString("hex_hash", destination.hexHash)
        }
    }

    /** Kept for the next start too; null clears the choice. */
    override suspend fun setOutboundPropagationNode(destinationHash: ByteArray?) {
        savedPropagationNode = destinationHash
        // A hash that is no node's (null, or not 16 bytes) leaves the router without one.
        if (::router.isInitialized && (destinationHash == null || !router.setActivePropagationNode(destinationHash.toHex()))) router.activePropagationNode = null
    }

    override suspend fun getOutboundPropagationNode(): Result<String?> = runCatching {
        (if (::router.isInitialized) router.activePropagationNode else savedPropagationNode)?.toHex()
    }

    /**
     * Syncs from the propagation node for the identity of [identityPrivateKey] (the running one
     * when null); the state flow follows the router's transfer, and the result is its end: the
     * number of messages it brought.
     */
    override suspend fun requestMessagesFromPropagationNode(identityPrivateKey: ByteArray?, maxMessages: Int): Result<PropagationState> = runCatching {
        check(status.value is NetworkStatusConnected) { "Reticulum is not running" }
        val identity = identityPrivateKey?.let { Identity.fromBytes(it) } ?: deliveryDestination!!.identity!!
        val before = router.propagationTransferState.value
        router.requestMessagesFromPropagationNode(identity)
        propagationFollower?.cancel()
        propagationFollower = scope.launch {
            router.propagationTransferState.collect { state ->
                propagation.value = PropagationState(
                    state.ordinal, state.name.lowercase(), router.propagationTransferProgress.value,
                    router.propagationTransferLastResult,
                )
            }
        }
        val ended = listOf(LXMRouter.PropagationTransferState.COMPLETE, LXMRouter.PropagationTransferState.FAILED)
        // An end left by an earlier sync is skipped while the state has not moved off it; this sync's end on
        // that same value, reached before it was seen (a StateFlow drops equal values), is taken after a short wait.
        if (router.propagationTransferState.value == before && before in ended) withTimeoutOrNull(2_000) { router.propagationTransferState.first { it !in ended } }
        val end = router.propagationTransferState.first { it in ended }
        PropagationState(end.ordinal, end.name.lowercase(), router.propagationTransferProgress.value, router.propagationTransferLastResult)
    }

    override suspend fun cancelMessageSync() {
        if (::router.isInitialized) router.cancelPropagationNodeRequests()
    }

    override fun setConversationActive(active: Boolean) {
        conversationShown = active
    }

    /** The router keeps the limit; before it exists, the start applies the stored one. */
    override fun setIncomingMessageSizeLimit(limitKb: Int) {
        if (::router.isInitialized) router.incomingMessageSizeLimitKb = limitKb
    }

    // ---- TelemetryApi ----

    /** Telemetry goes to the peer as a message without text, packed in field 2. */
    override suspend fun submitTelemetry(destinationHash: String, payload: TelemetryPayload): Result<Unit> =
        send(
            HexUtils.hexToBytes(destinationHash), OutgoingMessage("", extraFields = mapOf(FIELD_TELEMETRY to payload.packed)),
            DeliveryMethod.DIRECT, false,
        ).map { }

    // ---- TelephonyApi: voice calls over the call library ----

    private val callCoordinator: CallCoordinator = CallCoordinator.a()

    /** The telephone of this start's identity; set by start. */
    @Volatile
    var telephone: Telephone? = null

    @Volatile
    var incomingCallsEnabled: Boolean = true

    private val pttMode = MutableStateFlow(false)
    private val pttActive = MutableStateFlow(false)

    private fun packetRouter(): PacketRouter =
        PacketRouter.instance ?: synchronized(PacketRouter.Companion) {
            PacketRouter.instance ?: PacketRouter(context.applicationContext).also { PacketRouter.instance = it }
        }

    /**
     * The app's database as the call gate reads its contacts: one for the protocol, kept over its
     * starts; Room opens it only when contacts-only is set.
     */
    private val callsDatabase by lazy {
        Room.databaseBuilder(context, ColumbaDatabase::class.java, "columba_database").addMigrations(ColumbaDatabase.migration).build()
    }

    /** The call manager of this start: its lxst.telephony destination takes the callers' links. */
    @Volatile
    var callManager: NativeCallManager? = null

    /**
     * The telephone of [identity]; a caller's link reaches it through the call manager, and once the
     * caller has identified, the manager's screening (SwitchLambda 2) drops it (contacts only),
     * answers busy (in a call) or rings.
     */
    private fun startCalls(identity: Identity) {
        callManager?.shutdown()
        val preferences = CrossProcessPreferences(context)
        val gate = CallsFromContactsGate(CallGateSettings(preferences, callsDatabase))
        val manager = NativeCallManager(context, identity, NativeNetworkTransport(packetRouter()), object : CallNetworkCallbacks {}, gate)
        manager.telephone = Telephone(identity, manager.transport, callCoordinator, scope, SwitchLambda(2, manager))
        // The settings screen's "Allow voice calls", as mirrored for this process, holds over restarts.
        if (!preferences.preferences().getBoolean("allow_voice_calls", true)) incomingCallsEnabled = false
        if (incomingCallsEnabled) manager.registerDestination() else manager.disableIncoming()
        telephone = manager.telephone
        callManager = manager
    }

    private fun runningTelephone(): Telephone = telephone ?: throw IllegalStateException("Reticulum is not running")

    /** The call coordinator's state by name; kept by CallStateCollector 0 from start on. */
    @JvmField
    val currentCallState = MutableStateFlow<String?>("idle")

    override val callState: Flow<String?>
        get() = currentCallState

    override val remoteIdentity: Flow<String?>
        get() = callCoordinator.getRemoteIdentity()

    override val isMuted: Flow<Boolean>
        get() = callCoordinator.getIsMuted()

    override val isSpeakerOn: Flow<Boolean>
        get() = callCoordinator.getIsSpeakerOn()

    override val isPttMode: Flow<Boolean>
        get() = pttMode

    override val isPttActive: Flow<Boolean>
        get() = pttActive

    /** Calls the peer's lxst.telephony destination; in push-to-talk mode the microphone starts closed. */
    override suspend fun initiateCall(peerDestinationHash: String, profileId: Int, pttMode: Boolean) {
        val phone = runningTelephone()
        check(phone.call(peerDestinationHash)) { "Call to ${peerDestinationHash.take(16)} not started" }
        setPttModeLocally(pttMode)
    }

    override suspend fun answerCall() = runningTelephone().answerCall()

    override suspend fun hangupCall() = runningTelephone().hangUp(null)

    override suspend fun declineCall() = runningTelephone().hangUp(Telephone.STATUS_REJECTED)

    override suspend fun setConnecting(destinationHash: String) = callCoordinator.onCalling(destinationHash)

    override suspend fun setEnded() = callCoordinator.onEnded(callCoordinator.getRemoteIdentity().value)

    override suspend fun setCallMuted(muted: Boolean) {
        telephone?.transmitMuted = muted
        callCoordinator.setMuted(muted)
    }

    override suspend fun setCallSpeaker(enable: Boolean) = callCoordinator.setSpeaker(enable)

    /** The shown flags alone, when the call side has already applied the change. */
    override suspend fun setMutedLocally(muted: Boolean) {
        callCoordinator._isMuted.value = muted
    }

    override suspend fun setSpeakerLocally(speakerOn: Boolean) {
        callCoordinator._isSpeakerOn.value = speakerOn
    }

    override suspend fun setPttModeLocally(enable: Boolean) {
        pttMode.value = enable
        telephone?.transmitMuted = enable && !pttActive.value
    }

    /** While push-to-talk is on, the microphone sends only while the button is held. */
    override suspend fun setPttActiveLocally(active: Boolean) {
        pttActive.value = active
        if (pttMode.value) telephone?.transmitMuted = !active
    }

    /** Off hangs up a call under way and keeps the choice for the next calls. */
    override suspend fun setIncomingEnabled(enable: Boolean) {
        incomingCallsEnabled = enable
        val phone = telephone
        if (!enable && phone != null && phone.incoming && phone.isInCall()) phone.hangUp(null)
        // A disabled call manager stays so; turning calls back on takes a new one.
        val manager = callManager ?: return
        if (!enable) {
            manager.disableIncoming()
        } else if (manager.disabled && !phone!!.isInCall()) {
            startCalls(manager.identity)
        }
    }

    // ---- TransportAdminApi: interfaces of the running stack ----

    override val interfaceStatusChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 16)

    override val bleConnections = MutableStateFlow<String?>(null)

    override val debugInfo = MutableStateFlow<String?>(null)

    override val interfaceStatus = MutableStateFlow<String?>(null)

    override val reactionReceived: Flow<String?>
        get() = reactionUpdates

    /** Interfaces heard through discovery announces, by discovery hash (hex). */
    @JvmField
    val discoveredInterfaces: ConcurrentHashMap<String, DiscoveredInterface> = ConcurrentHashMap()

    @Volatile
    var discoveryEnabled: Boolean = false

    @Volatile
    var autoconnectLimit: Int = 0

    /** Discovered interfaces auto-connected so far, by discovery hash. */
    private val autoconnected: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private var discoveryListening = false

    /** The battery saver stretches the periodic work; the other profiles run it at its pace. */
    override suspend fun setBatteryProfile(profile: BatteryProfile) {
        isPowerSave = profile == BatteryProfile.BATTERY_SAVER
        startBatteryWork()
        // The BLE interfaces scan in low power while the battery is saved (InterfaceDiscoveryJob 4).
        for (ble in Transport.interfaces.mapNotNull { it.iface as? BLEInterface }) {
            CoroutineLauncher.launch(scope, null, null, InterfaceDiscoveryJob(ble, isPowerSave, null, 4), 3)
        }
    }

    // RNode interfaces come online, drop and are rebuilt in the interface manager after a reload: each change is published too
    private val interfaceChanges: () -> Unit = { runCatching { publishInterfaceState() } }

    /** Replaces the running interfaces with the enabled ones of [interfaces]. */
    override suspend fun reloadInterfaces(interfaces: List<InterfaceConfig2>): Bundle {
        InterfaceManager.listeners.addIfAbsent(interfaceChanges)
        InterfaceRegistry.shutdownInterfaces()
        InterfaceRegistry.registerInterfaces(interfaces)
        activeConfig = activeConfig?.copy(interfaces = interfaces)
        publishInterfaceState()
        return Bundle().apply {
            putBoolean("success", true)
            putInt("count", Transport.interfaces.size)
        }
    }

    private fun publishInterfaceState() {
        val states = JSONObject()
        for (adapter in Transport.interfaces) states.put(adapter.name, adapter.online)
        interfaceStatus.value = states.toString()
        bleConnections.value = bleDetails()
        val info = getDebugInfoNow()
        debugInfo.value = JSONObject().apply { for (key in info.keySet()) put(key, info.get(key)) }.toString()
        interfaceStatusChanged.tryEmit(Unit)
    }

    /** Discovery listens once a start for interface announces; turning it off stops recording them. */
    override suspend fun setDiscoveryEnabled(enabled: Boolean) {
        discoveryEnabled = enabled
        if (enabled && !discoveryListening) {
            discoveryListening = true
            // listen registers its handler with the stack itself.
            InterfaceDiscovery.listen { found ->
                if (discoveryEnabled) {
                    val key = found.discoveryHash.toHex()
                    discoveredInterfaces[key] = found
                    interfaceStatusChanged.tryEmit(Unit)
                    // Auto-connect fills the free slots; the handler applies the IFAC-only rule.
                    if (key !in autoconnected && autoconnected.size < autoconnectLimit &&
                        ReticulumEventHandler(this, 2).invoke(found) != null
                    ) autoconnected.add(key)
                }
            }
        }
    }

    override suspend fun setAutoconnectLimit(maxConnections: Int) {
        autoconnectLimit = maxConnections
    }

    override suspend fun setAutoconnectIfacOnly(enabled: Boolean) {
        ifacOnly = enabled
    }

    /** Heard within a day: available; earlier: stale. */
    override suspend fun getDiscoveredInterfaces(): Bundle {
        val now = System.currentTimeMillis()
        val list = ArrayList<Bundle>()
        for (found in discoveredInterfaces.values) {
            list.add(
                Bundle().apply {
                    putString("name", found.name)
                    putString("type", found.type)
                    putString("reachable_on", found.reachableOn)
                    found.port?.let { putInt("port", it) }
                    // Where it is and, for a radio, its LoRa values; null where the announce had none
                    putSerializable("latitude", found.latitude)
                    putSerializable("longitude", found.longitude)
                    putSerializable("frequency", found.frequency)
                    putSerializable("bandwidth", found.bandwidth)
                    putSerializable("spreading_factor", found.spreadingFactor)
                    putSerializable("coding_rate", found.codingRate)
                    putString("status", if (now - found.received < STALE_AFTER_MS) "available" else "stale")
                },
            )
        }
        return Bundle().apply { putParcelableArrayList("interfaces", list) }
    }

    override suspend fun isDiscoveryEnabled(): Boolean = discoveryEnabled

    /** Interfaces the discovery connected to itself (named "Discovered: ..." when attached). */
    override suspend fun getAutoconnectedEndpoints(): Iterable<String> =
        Transport.interfaces.map { it.name }.filter { it.startsWith("Discovered: ") }

    override suspend fun isSharedInstanceAvailable(): Boolean = isSharedInstanceRunning(activeConfig ?: ReticulumConfig(dataDir.path))

    /** Routing for others runs while the stack runs with transport enabled. */
    override suspend fun isTransportRunning(): Boolean =
        status.value is NetworkStatusConnected && network.reticulum.Reticulum.instance?.enableTransport == true

    /** This stack never serves a shared instance to other apps. */
    override suspend fun isHostingSharedInstance(): Boolean = false

    override suspend fun getDebugInfo(): Bundle = getDebugInfoNow()

    private fun getDebugInfoNow(): Bundle = Bundle().apply {
        putString("status", status.value.javaClass.simpleName)
        putBoolean("initialized", status.value is NetworkStatusConnected)
        putString("identity_hash", deliveryDestination?.identity?.hexHash)
        putString("destination_hash", deliveryDestination?.hexHash)
        putString("storage_path", storagePath)
        putInt("interface_count", Transport.interfaces.size)
        putBoolean("power_save", isPowerSave)
    }

    /** Configured, enabled interfaces that are not online on the transport. */
    override suspend fun getFailedInterfaces(): Bundle {
        val online = Transport.interfaces.filter { it.online }.map { it.name }.toSet()
        val failed = activeConfig?.interfaces.orEmpty().filter { it.enabled && it.name !in online }.map { it.name }
        return Bundle().apply { putStringArrayList("interfaces", ArrayList(failed)) }
    }

    override suspend fun getInterfaceStats(interfaceName: String): Bundle {
        val adapter = Transport.interfaces.firstOrNull { it.name == interfaceName }
        return Bundle().apply {
            putBoolean("found", adapter != null)
            putBoolean("online", adapter?.online == true)
            putLong("rxb", adapter?.iface?.rxb?.get() ?: 0L)
            putLong("txb", adapter?.iface?.txb?.get() ?: 0L)
        }
    }

    /** Re-attaches the configured interfaces, RNode ones among them. */
    override suspend fun reconnectRNodeInterface(): Bundle {
        val configs = activeConfig?.interfaces.orEmpty()
        val hasRNode = configs.any { it.enabled && it.type.startsWith("RNode") }
        if (hasRNode) reloadInterfaces(configs)
        return Bundle().apply {
            putBoolean("success", hasRNode)
            if (!hasRNode) putString("error", "No RNode interface configured")
        }
    }

    /** The last RSSI an attached RNode reported; 0 without one. */
    override suspend fun getRNodeRssi(): Int =
        Transport.interfaces.mapNotNull { it.iface as? RNodeInterface }.firstNotNullOfOrNull { it.rssi } ?: 0

    override suspend fun getBleConnectionDetails(): String? = bleDetails()

    /** The attached BLE interfaces as JSON, or null when there is none. */
    private fun bleDetails(): String? {
        val ble = Transport.interfaces.filter { it.iface is BLEInterface }
        if (ble.isEmpty()) return null
        return JSONArray(ble.map { JSONObject().put("name", it.name).put("online", it.online) }).toString()
    }

    companion object {
        private const val IDENTITY_FILE = "identity"
        private const val POWER_SAVE_SCALE = 2.0f
        private const val IDENTITIES_DIR = "identities"
        private const val STACK_DIR = "reticulum"
        private const val LINK_TIMEOUT_SECONDS = 10f
        private const val STALE_AFTER_MS = 24L * 3600 * 1000
        private const val FIELD_TELEMETRY = 2
        private const val FIELD_REACTION = 16
        // The one telephone this node runs, as its call announce names it.
        private const val CALLER_ID = 1
    }

    // ---- Telemetry in received messages (TelemetryParser) ----

    /** The settings the UI process mirrors for this one, the telemetry collector's among them. */
    @JvmField
    val settingsRepository = CrossProcessPreferences(context)

    /** Whether this device collects telemetry, as the settings screen last mirrored it. */
    @JvmField
    val telemetryCollector: java.util.function.Supplier<Boolean> =
        java.util.function.Supplier { settingsRepository.preferences().getBoolean("telemetry_collector_enabled", false) }

    // One parser for the protocol, so the telemetry it collects outlives each message.
    private val telemetryParserInstance by lazy {
        ServiceProvider(this, 6).invoke() as TelemetryParser
    }

    fun telemetryParser(): TelemetryParser = telemetryParserInstance

    override val locationTelemetry: Flow<LocationTelemetry>
        get() = telemetryParser().telemetryUpdates

    // ---- What ServiceProvider hands out (the helper's and the telemetry parser's providers) ----

    /** The stack's transport (ServiceProvider 0, 2 and 9). */
    @JvmField
    val transport = Transport

    /** The identity this start runs with (ServiceProvider 1); set by storeIdentity. */
    @JvmField
    var identityManager: Identity? = null

    /** The stack's own store; this process opens none, so the helper is given none. */
    @JvmField
    val database: ReticulumDatabase? = null

    /** No location source runs in this process, so the telemetry parser is given none (ServiceProvider 10). */
    @JvmField
    val locationProvider: Any? = null

    /** The app's notifications, as the telemetry parser is given them (ServiceProvider 11). */
    @JvmField
    val notificationHelper = NotificationHelper(context)

    /** The tasks launched once the stack runs (ServiceProvider 7) need it running. */
    fun ensureInitialized() = check(status.value is NetworkStatusConnected) { "Reticulum is not running" }

    /** The last 32 packets of the stack, kept while capturing is started (for debugging). */
    @JvmField
    val packetCapture = PacketCapture()

    /** The protocol's message helper (ServiceProvider 5), built on first use: for its sends and its telemetry replies. */
    val payloadSender: Lazy<ReticulumProtocolHelper> = lazy { ServiceProvider(this, 5).invoke() as ReticulumProtocolHelper }
}
