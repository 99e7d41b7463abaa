package unnamed

import android.content.Context
import android.media.AudioManager
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.link.Link
import network.reticulum.transport.Transport
import org.msgpack.core.MessagePack
import tech.torlando.lxst.audio.NativeCaptureEngine
import tech.torlando.lxst.core.AudioDevice
import tech.torlando.lxst.core.CallCoordinator
import tech.torlando.lxst.core.CallManager
import tech.torlando.lxst.core.PacketRouter

/**
 * Native call orchestration class.
 *
 * Manages LXST voice calls: registers the lxst.telephony destination and
 * works with the shared PacketRouter, AudioDevice and CallCoordinator.
 *
 * @param context Context whose application context backs the shared singletons
 * @param identity RNS Identity for destination registration
 * @param transport Network transport abstraction for call data exchange
 * @param contactsGate Screens incoming callers when calls are allowed from contacts only
 */
class NativeCallManager(
    context: Context,
    val identity: Identity,
    val transport: NativeTransport,
    val networkCallbacks: CallNetworkCallbacks,
    val contactsGate: CallsFromContactsGate,
) : CallManager {
    companion object {
        private const val TAG = "NativeCallManager"

        /**
         * Encode LXST telephony announce app data as msgpack.
         *
         * Format: a one-entry map {0: [callerId]}.
         */
        @JvmStatic
        fun encodeAnnounceData(callerId: Int): ByteArray {
            val packer = MessagePack.newDefaultBufferPacker()
            packer.packMapHeader(1)
            packer.packInt(0)
            packer.packArrayHeader(1)
            packer.packInt(callerId)
            return packer.toByteArray()
        }

        /** A call status signal as sent over a call link (0 is busy). */
        @JvmStatic
        fun buildSignal(status: Int): ByteArray = PacketRouter.signalPacket(status)
    }

    // Scope for all call-related coroutines; cancelled via shutdown()
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Shared singletons, created on first use from the application context
    val packetRouter: PacketRouter =
        PacketRouter.instance ?: synchronized(PacketRouter.Companion) {
            // The second read under the lock makes concurrent managers share one instance. The
            // application context keeps the long-lived singleton from holding an Activity or
            // Service.
            PacketRouter.instance
                ?: PacketRouter(context.applicationContext).also { PacketRouter.instance = it }
        }
    /**
     * Same double-checked creation as packetRouter.
     */
    val audioDevice: AudioDevice =
        AudioDevice.instance ?: synchronized(AudioDevice.Companion) {
            AudioDevice.instance
                ?: AudioDevice(context.applicationContext).also { AudioDevice.instance = it }
        }
    val callCoordinator: CallCoordinator = CallCoordinator.a()

    // Speakerphone routing for the call
    @JvmField
    val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    init {
        // The coordinator's mute and speaker toggles reach this manager until shutdown clears it.
        callCoordinator.setCallManager(this)
    }

    // Native Telephone instance; assigned after construction
    lateinit var telephone: Telephone

    // Local lxst.telephony destination for call signaling
    var destination: Destination? = null

    // Guard for incoming call disabling
    @Volatile
    var disabled: Boolean = false
    /**
     * Serialises incoming links with disableIncoming, so no link reaches the telephone once
     * disabling has begun.
     */
    val lock = Any()

    /**
     * Register lxst.telephony destination for call signaling.
     *
     * Must be called after identity is created but before announcing.
     */
    fun registerDestination() {
        // Failure is logged and swallowed. destination then stays null and announce becomes a
        // logged no-op.
        try {
            // Create lxst.telephony destination
            val dest =
                Destination.create(
                    identity,
                    DestinationDirection.IN,
                    DestinationType.SINGLE,
                    "lxst",
                    "telephony",
                )

            // Set link established callback for incoming calls
            dest.setLinkEstablishedCallback { link ->
                handleIncomingLink(link)
            }

            // Assigned only after the link callback is in place.
            destination = dest
            Log.i(TAG, "lxst.telephony destination registered: ${dest.hexHash.take(16)}")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to register lxst.telephony destination", e)
        }
    }

    /**
     * Announce lxst.telephony destination.
     *
     * @param appData Pre-built msgpack announce data, or null
     */
    fun announce(appData: ByteArray?) {
        val dest =
            destination ?: run {
                Log.w(TAG, "Cannot announce lxst.telephony: destination not registered")
                return
            }

        try {
            dest.announce(appData)
            Log.i(TAG, "Announced lxst.telephony ${dest.hexHash.take(16)}" +
                (appData?.let { " (appData=${it.size} bytes)" } ?: ""))
        } catch (e: Exception) {
            Log.e(TAG, "Failed to announce lxst.telephony", e)
        }
    }

    /**
     * Set the transmit-mute flag on the telephone and the native capture engine.
     *
     * @param mute true to mute, false to unmute
     */
    fun setTransmitMute(mute: Boolean) {
        // Throws UninitializedPropertyAccessException if telephone is not yet assigned.
        val phone = telephone
        Log.d("Columba:Telephone", "Transmit mute: $mute")
        phone.transmitMuted = mute
        NativeCaptureEngine.a.i(mute)
    }

    /**
     * Mute or unmute the microphone, as the coordinator's mute toggle asks; the coordinator
     * publishes the flag itself.
     */
    fun setMuted(muted: Boolean) {
        setTransmitMute(muted)
    }

    // ==================== Lifecycle Management ====================

    /**
     * Shut down call manager and clean up resources.
     *
     * Hangs up any active call, tears down the transport link and cancels the coroutine scope.
     */
    fun shutdown() {
        Log.i(TAG, "Shutting down NativeCallManager")

        // Hang up any active call
        if (::telephone.isInitialized && telephone.isCallActive()) {
            // A hang-up error is ignored so the rest of shutdown still runs.
            try {
                telephone.hangUp(null)
            } catch (e: Exception) {
                Log.w(TAG, "Ignored error hanging up active call on shutdown: ${e.message}")
            }
        }

        // Clear call coordinator
        callCoordinator.setCallManager(null)

        // Deregister destinations
        destination?.let { dest ->
            try {
                Transport.deregisterDestination(dest)
            } catch (e: Exception) {
                Log.w(TAG, "Ignored error deregistering destination on shutdown: ${e.message}")
            }
        }
        destination = null

        // Tear down native transport link
        try {
            // Teardown failure is logged and the scope is still cancelled.
            transport.teardownLink()
        } catch (e: Exception) {
            Log.w(TAG, "Ignored error tearing down call transport on shutdown: ${e.message}")
        }

        // Cancel coroutine scope
        scope.cancel()
    }

    // ==================== Link handling ====================

    /**
     * Pass an incoming link to the telephone unless incoming calls are disabled.
     *
     * @param link RNS Link object for caller communication
     */
    private fun handleIncomingLink(link: Link) {
        synchronized(lock) {
            if (disabled) {
                Log.d(TAG, "Incoming call rejected; telephony disabled")
                return
            }

            // Pass link to Telephone for handling
            telephone.handleIncomingLink(link)
        }
    }

    /**
     * Disable incoming calls immediately.
     *
     * Deregisters destination, hangs up any active call, and rejects future incoming calls.
     */
    fun disableIncoming() {
        synchronized(lock) {
            // Repeat calls do nothing.
            if (disabled) return
            // Set first under the lock, so links arriving during teardown are rejected.
            disabled = true

            // Deregister destination so lxst.telephony announces stop
            val dest = destination
            if (dest != null) {
                try {
                    // A failed deregistration is only logged. The reference is still cleared, so
                    // later announce calls warn and return.
                    Transport.deregisterDestination(dest)
                    Log.i(TAG, "lxst.telephony destination deregistered")
                } catch (e: Exception) {
                    Log.w(TAG, "deregisterDestination failed", e)
                }
            }
            destination = null

            // Hang up any active call
            if (::telephone.isInitialized && telephone.isCallActive()) {
                try {
                    telephone.hangUp(null)
                } catch (e: Exception) {
                    Log.w(TAG, "Ignored hangup error during disableIncoming: ${e.message}")
                }
            }
        }
    }

    /**
     * Answer the ringing incoming call, if there is one.
     */
    fun answerCall() {
        // telephone is lateinit; calling before it is assigned throws
        // UninitializedPropertyAccessException.
        telephone.answerCall()
    }
}
