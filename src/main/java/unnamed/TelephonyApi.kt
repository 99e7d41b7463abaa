package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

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

    /** A call is under way while it has a remote party. */
    val isActiveFlow: Flow<Boolean> get() = remoteIdentity.map { it != null }

    /** The telephone's link to the network: connected during a call, disabled otherwise. */
    val networkStatusFlow: Flow<NetworkStatus>
        get() = isActiveFlow.map { if (it) NetworkStatusConnected.INSTANCE else NetworkStatusDisabled.INSTANCE }
}
