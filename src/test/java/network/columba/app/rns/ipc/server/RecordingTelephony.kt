/*
 * A TelephonyApi fake whose state lives in MutableStateFlows that tests read and set directly.
 * Each switch setter writes its flow, with the call and local variants for mute and speaker
 * sharing one flow. answerCall always throws, which gives the IPC tests a failure to send back.
 * The remaining actions return without effect.
 */
package network.columba.app.rns.ipc.server

import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.TelephonyApi

/** The backend side: keeps the switches it is given; there is never a call to answer. */
class RecordingTelephony : TelephonyApi {
    /**
     * Starts at "idle", the first value any collector sees; tests assign other states to watch
     * them forwarded.
     */
    override val callState = MutableStateFlow<String?>("idle")
    override val remoteIdentity = MutableStateFlow<String?>(null)
    override val isMuted = MutableStateFlow(false)
    override val isSpeakerOn = MutableStateFlow(false)
    override val isPttMode = MutableStateFlow(false)
    override val isPttActive = MutableStateFlow(false)

    override suspend fun initiateCall(peerDestinationHash: String, profileId: Int, pttMode: Boolean) = Unit
    override suspend fun answerCall(): Unit = throw IllegalStateException("no incoming call")
    override suspend fun hangupCall() = Unit
    override suspend fun declineCall() = Unit
    override suspend fun setConnecting(destinationHash: String) = Unit
    override suspend fun setEnded() = Unit
    /**
     * setCallMuted and setMutedLocally both write isMuted, so a test cannot tell which path set
     * it.
     */
    override suspend fun setCallMuted(muted: Boolean) { isMuted.value = muted }
    override suspend fun setCallSpeaker(enable: Boolean) { isSpeakerOn.value = enable }
    override suspend fun setMutedLocally(muted: Boolean) { isMuted.value = muted }
    override suspend fun setSpeakerLocally(speakerOn: Boolean) { isSpeakerOn.value = speakerOn }
    override suspend fun setPttModeLocally(enable: Boolean) { isPttMode.value = enable }
    override suspend fun setPttActiveLocally(active: Boolean) { isPttActive.value = active }
    override suspend fun setIncomingEnabled(enable: Boolean) = Unit
}
