package unnamed

import android.media.AudioManager
import android.media.ToneGenerator
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.link.Link
import tech.torlando.lxst.audio.NativeCaptureEngine
import tech.torlando.lxst.core.CallCoordinator

/**
 * One side of LXST voice calls: calls out over a link to a peer's lxst.telephony destination,
 * takes the links that callers open to ours, rings, answers and hangs up, and sends the
 * microphone's frames while a call is established. The status values are the ones both sides
 * signal over the link; the call coordinator is told each change.
 *
 * @param callerIdentified Runs once a caller on an incoming link has identified itself: it
 *   screens the caller and accepts the call (the call manager's screening).
 */
class Telephone(
    val identity: Identity,
    val transport: NativeTransport,
    val listener: CallCoordinator,
    val scope: CoroutineScope,
    val callerIdentified: (Link, Identity) -> Any?,
) : NativeTransport.Listener {
    companion object {
        private const val TAG = "Columba:Telephone"

        const val STATUS_BUSY = 0
        const val STATUS_REJECTED = 1
        const val STATUS_CALLING = 2
        const val STATUS_AVAILABLE = 3
        const val STATUS_RINGING = 4
        const val STATUS_CONNECTING = 5
        const val STATUS_ESTABLISHED = 6
    }

    @Volatile
    var status: Int = STATUS_AVAILABLE

    /** True while the call was placed by the other side. */
    @Volatile
    var incoming: Boolean = false

    @Volatile
    var remoteIdentityHash: String? = null

    @Volatile
    var transmitMuted: Boolean = false

    /** Set while the call is being hung up, so the ring loop stops at once. */
    @Volatile
    var closing: Boolean = false

    /** The ring loop of the incoming call. */
    @Volatile
    var incomingJob: Job? = null

    private var ringTone: ToneGenerator? = null

    /** Our call's link while it is still being set up. */
    @Volatile
    private var outgoingLink: Link? = null

    init {
        transport.listener = this
    }

    fun isInCall(): Boolean = status != STATUS_AVAILABLE

    fun isCallActive(): Boolean = status == STATUS_ESTABLISHED

    /** Tells the call coordinator the current status. */
    fun updateState() {
        val remote = remoteIdentityHash
        when (status) {
            STATUS_CALLING -> if (remote != null) listener.onCalling(remote)
            STATUS_ESTABLISHED -> if (remote != null) listener.onActive(remote)
            STATUS_BUSY -> if (remote != null) listener.onBusy(remote)
            STATUS_AVAILABLE -> listener.onEnded(remote)
        }
    }

    /** Readies a new call: not hanging up, microphone open. */
    fun prepareCall() {
        closing = false
        transmitMuted = false
        NativeCaptureEngine.a.i(false)
    }

    /**
     * Calls the peer whose lxst.telephony destination has this hash; its identity must be known
     * from an announce. False when already in a call or the peer is unknown.
     */
    fun call(destinationHash: String): Boolean {
        if (isInCall()) return false
        val peer = Identity.recall(destinationHash.hexToBytes()) ?: run {
            Log.w(TAG, "Cannot call ${destinationHash.take(16)}: identity unknown")
            return false
        }
        val destination = Destination.create(peer, DestinationDirection.OUT, DestinationType.SINGLE, "lxst", "telephony")
        incoming = false
        remoteIdentityHash = peer.hexHash
        status = STATUS_CALLING
        prepareCall()
        updateState()
        // Closed before it was set up: the call failed.
        outgoingLink = Link.create(destination, { link -> onOutgoingLinkEstablished(link) }, { onLinkClosed() })
        return true
    }

    private fun onOutgoingLinkEstablished(link: Link) {
        outgoingLink = null
        transport.link = link
        link.setPacketCallback(TransportPacketCallback(transport, 0))
        link.setLinkClosedCallback(TransportClosedCallback(transport, link, 0))
        // The callee screens the caller by this identity before it rings.
        link.identify(identity)
    }

    /** A caller opened a link to our destination; it rings once the caller has identified. */
    fun handleIncomingLink(link: Link) {
        link.setRemoteIdentifiedCallback(callerIdentified)
    }

    /** Answers the ringing incoming call. */
    fun answerCall() {
        if (!incoming || status != STATUS_RINGING) {
            Log.w(TAG, "No ringing call to answer")
            return
        }
        incomingJob?.cancel(null)
        ringOff()
        transport.sendStatus(STATUS_ESTABLISHED)
        establish()
    }

    /**
     * Ends the call: sends [reason] first when given (rejected, busy), then closes the link; the
     * link's end resets the telephone.
     */
    fun hangUp(reason: Int?) {
        closing = true
        if (reason != null) transport.sendStatus(reason)
        outgoingLink?.teardown()
        transport.teardownLink()
    }

    private fun establish() {
        status = STATUS_ESTABLISHED
        updateState()
        NativeCaptureEngine.start { frame -> if (!transmitMuted) transport.sendAudio(frame) }
    }

    /** A status signalled by the other side. */
    override fun onStatus(status: Int) {
        Log.d(TAG, "Remote status $status")
        when (status) {
            // Our call rings there; the coordinator keeps showing it as calling. A ring signal sent
            // after the callee showed the call can come after its answer: it leaves the call established.
            STATUS_RINGING -> if (!incoming && this.status == STATUS_CALLING) this.status = STATUS_RINGING
            STATUS_ESTABLISHED -> if (!incoming && this.status != STATUS_ESTABLISHED) establish()
            STATUS_BUSY, STATUS_REJECTED -> if (!incoming) {
                this.status = STATUS_BUSY
                updateState()
                hangUp(null)
            }
        }
    }

    override fun onLinkClosed() {
        outgoingLink = null
        incomingJob?.cancel(null)
        ringOff()
        NativeCaptureEngine.stop()
        val wasBusy = status == STATUS_BUSY
        status = STATUS_AVAILABLE
        // A busy peer's state stays shown; other calls end.
        if (!wasBusy) updateState()
        remoteIdentityHash = null
        incoming = false
        closing = false
    }

    /** Ring tone on, for the open part of the ring cadence. */
    fun onWindowOpen() {
        if (ringTone != null) return
        ringTone = ToneGenerator(AudioManager.STREAM_RING, ToneGenerator.MAX_VOLUME).also {
            it.startTone(ToneGenerator.TONE_SUP_RINGTONE)
        }
    }

    /** Ring tone off, for the rest of the cycle. */
    fun onWindowClosed() {
        ringOff()
    }

    private fun ringOff() {
        ringTone?.let {
            it.stopTone()
            it.release()
        }
        ringTone = null
    }

    private fun String.hexToBytes(): ByteArray = chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}
