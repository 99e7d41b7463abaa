package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Voice calls; answered locally by the protocol and remotely by TelephonyClient. Each flow gives
 * the current value first, then every change.
 */
interface TelephonyApi {
    val callState: Flow<String?>
    val remoteIdentity: Flow<String?>
    val isMuted: Flow<Boolean>
    val isSpeakerOn: Flow<Boolean>
    val isPttMode: Flow<Boolean>
    val isPttActive: Flow<Boolean>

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
