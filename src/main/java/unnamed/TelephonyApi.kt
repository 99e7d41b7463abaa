package unnamed

import kotlinx.coroutines.flow.StateFlow

/**
 * Voice calls; answered locally by the protocol and remotely by TelephonyClient. The state flows
 * hold the current value that observers are told about.
 */
interface TelephonyApi {
    val callState: StateFlow<String>
    val remoteIdentity: StateFlow<String?>
    val isMuted: StateFlow<Boolean>
    val isSpeakerOn: StateFlow<Boolean>
    val isPttMode: StateFlow<Boolean>
    val isPttActive: StateFlow<Boolean>

    suspend fun initiateCall(peerDestinationHash: String, profileId: Int, pttMode: Boolean)

    suspend fun answerCall()

    suspend fun hangupCall()

    suspend fun declineCall()

    suspend fun setConnecting(destinationHash: String)

    suspend fun setEnded()

    suspend fun setCallMuted(muted: Boolean)

    suspend fun setCallSpeaker(enable: Boolean)

    suspend fun setMutedLocally(muted: Boolean)

    suspend fun setSpeakerLocally(speakerOn: Boolean)

    suspend fun setPttModeLocally(enable: Boolean)

    suspend fun setPttActiveLocally(active: Boolean)

    suspend fun setIncomingEnabled(enable: Boolean)
}
