package unnamed

import android.content.Context
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import network.reticulum.android.BatteryMonitor
import network.reticulum.android.DozeStateObserver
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
) : NomadnetApi by NodePageRequester() {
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
    @JvmField
    val incomingMessages = MutableSharedFlow<ChatMessage>(extraBufferCapacity = 64)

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
    }

    /** CoreApi.requestPath: the peer answers a path request with an announce, which carries its key. */
    suspend fun requestPath(destinationHash: String): Result<Unit> = runCatching {
        Transport.requestPath(HexUtils.hexToBytes(destinationHash))
    }

    /**
     * CoreApi.announce: announces the delivery destination of this start under the display name;
     * without one (the service's announce after a network change) it goes out as registered.
     */
    suspend fun announce(displayName: String?): Result<Unit> = runCatching {
        val current = deliveryDestination
        val identity = current?.identity ?: throw IllegalStateException("Reticulum is not running")
        val destination = if (displayName == null) current else router.registerDeliveryIdentity(identity, displayName)
        deliveryDestination = destination
        router.announce(destination.hash)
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

    /** Forgets what a failed start set up, so the next start begins clean. */
    fun resetState() {
        dozeObserver?.stop()
        dozeObserver = null
        activeConfig = null
        storagePath = null
        batteryScale = 1.0f
    }

    companion object {
        private const val IDENTITY_FILE = "identity"
        private const val POWER_SAVE_SCALE = 2.0f
        private const val IDENTITIES_DIR = "identities"
    }
}
