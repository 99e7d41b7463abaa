/*
 * Implements TelephonyApi in the UI process by forwarding each command to the backend's
 * IRnsTelephony binder and turning the backend's observer callbacks into flows. Every command
 * hands its binder method the callback argument that awaitBundle supplies. Call state and remote
 * identity are callbackFlows made shared, so one backend registration serves all their collectors.
 * The four boolean flows are not shared: each collector runs its own ObserverRegistration with
 * both the register and the unregister call of the matching binder pair.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn
import network.columba.app.rns.ipc.IRnsTelephony
import network.columba.app.rns.ipc.callback.IRnsBoolEventCallback

/**
 * TelephonyApi in the UI process, over the backend's IRnsTelephony. Each state flow registers one
 * observer with the backend while it has collectors.
 */
class TelephonyClient(
    val remote: IRnsTelephony,
    private val scope: CoroutineScope,
) : TelephonyApi {
    /**
     * Through shared(), two screens collecting the call state at once cause one
     * ClientRnsObserverRegistration, and a collector that joins while it runs gets the latest
     * state straight from the replay of one.
     */
    override val callState: Flow<String?> =
        callbackFlow { ClientRnsObserverRegistration(this@TelephonyClient).registerCallState(this) }.shared()

    /**
     * isActiveFlow and networkStatusFlow are derived from this flow, so a null identity here reads
     * there as no call and a disabled network status.
     */
    override val remoteIdentity: Flow<String?> =
        callbackFlow { ClientRnsObserverRegistration(this@TelephonyClient).registerIdentity(this) }.shared()

    /**
     * The register and unregister lambdas of each boolean flow name the same binder pair, so the
     * observer added for a collector is handed to the matching unregister method.
     */
    override val isMuted: Flow<Boolean> =
        boolFlow({ remote.registerIsMutedObserver(it) }, { remote.unregisterIsMutedObserver(it) })

    override val isSpeakerOn: Flow<Boolean> =
        boolFlow({ remote.registerIsSpeakerOnObserver(it) }, { remote.unregisterIsSpeakerOnObserver(it) })

    override val isPttMode: Flow<Boolean> =
        boolFlow({ remote.registerIsPttModeObserver(it) }, { remote.unregisterIsPttModeObserver(it) })

    override val isPttActive: Flow<Boolean> =
        boolFlow({ remote.registerIsPttActiveObserver(it) }, { remote.unregisterIsPttActiveObserver(it) })

    /**
     * profileId and pttMode go to the backend unchanged; as in each command below, the binder
     * method's last argument is the callback from awaitBundle.
     */
    override suspend fun initiateCall(peerDestinationHash: String, profileId: Int, pttMode: Boolean) {
        awaitBundle { remote.initiateCall(peerDestinationHash, profileId, pttMode, it) }
    }

    override suspend fun answerCall() {
        awaitBundle { remote.answerCall(it) }
    }

    override suspend fun hangupCall() {
        awaitBundle { remote.hangupCall(it) }
    }

    override suspend fun declineCall() {
        awaitBundle { remote.declineCall(it) }
    }

    override suspend fun setConnecting(destinationHash: String) {
        awaitBundle { remote.setConnecting(destinationHash, it) }
    }

    override suspend fun setEnded() {
        awaitBundle { remote.setEnded(it) }
    }

    override suspend fun setCallMuted(muted: Boolean) {
        awaitBundle { remote.setCallMuted(muted, it) }
    }

    override suspend fun setCallSpeaker(enable: Boolean) {
        awaitBundle { remote.setCallSpeaker(enable, it) }
    }

    override suspend fun setMutedLocally(muted: Boolean) {
        awaitBundle { remote.setMutedLocally(muted, it) }
    }

    override suspend fun setSpeakerLocally(speakerOn: Boolean) {
        awaitBundle { remote.setSpeakerLocally(speakerOn, it) }
    }

    override suspend fun setPttModeLocally(enable: Boolean) {
        awaitBundle { remote.setPttModeLocally(enable, it) }
    }

    override suspend fun setPttActiveLocally(active: Boolean) {
        awaitBundle { remote.setPttActiveLocally(active, it) }
    }

    override suspend fun setIncomingEnabled(enable: Boolean) {
        awaitBundle { remote.setIncomingEnabled(enable, it) }
    }

    // ObserverRegistration variant 0 registers a boolean observer. Each collector registers its own,
    // so a toggle's first() reads the backend's current value, never one a shared cache still holds.
    @Suppress("UNCHECKED_CAST")
    private fun boolFlow(register: (IRnsBoolEventCallback) -> Unit, unregister: (IRnsBoolEventCallback) -> Unit): Flow<Boolean> =
        callbackFlow<Boolean> {
            // ObserverRegistration takes untyped callbacks and a ProducerScope<Any?>, so each
            // lambda casts the callback back to IRnsBoolEventCallback before the binder call, and
            // the unchecked cast of the producer lets the Boolean flow be fed through it.
            ObserverRegistration({ cb: Any? -> register(cb as IRnsBoolEventCallback) }, { cb: Any? -> unregister(cb as IRnsBoolEventCallback) }, 0)
                .invoke(this as ProducerScope<Any?>)
        }

    // The last value is dropped with the last collector: a later first() waits for the backend's current one.
    private fun <T> Flow<T>.shared(): Flow<T> = shareIn(scope, SharingStarted.WhileSubscribed(replayExpirationMillis = 0), replay = 1)
}
