package network.columba.app.rns.ipc.server

import android.os.Bundle
import android.os.RemoteCallbackList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import network.columba.app.rns.ipc.IRnsTelephony
import network.columba.app.rns.ipc.callback.IRnsBoolEventCallback
import network.columba.app.rns.ipc.callback.IRnsCallStateCallback
import network.columba.app.rns.ipc.callback.IRnsNullableStringEventCallback
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import unnamed.TelephonyApi
import unnamed.TelephonyCallCoroutine

/**
 * Binder side of IRnsTelephony. Calls run on [scope] and answer through their callback; a new
 * observer is told the current value, then every change of the matching flow of [impl].
 */
class ServerRnsTelephony(
    @JvmField val impl: TelephonyApi,
    private val scope: CoroutineScope,
) : IRnsTelephony.Stub() {
    private val callStateObservers = RemoteCallbackList<IRnsCallStateCallback>()
    private val remoteIdentityObservers = RemoteCallbackList<IRnsNullableStringEventCallback>()
    private val mutedObservers = RemoteCallbackList<IRnsBoolEventCallback>()
    private val speakerObservers = RemoteCallbackList<IRnsBoolEventCallback>()
    private val pttModeObservers = RemoteCallbackList<IRnsBoolEventCallback>()
    private val pttActiveObservers = RemoteCallbackList<IRnsBoolEventCallback>()

    init {
        scope.launch { impl.callState.collect { state -> callStateObservers.broadcast { it.onCallState(state) } } }
        scope.launch { impl.remoteIdentity.collect { id -> remoteIdentityObservers.broadcast { it.onString(id) } } }
        forward(impl.isMuted, mutedObservers)
        forward(impl.isSpeakerOn, speakerObservers)
        forward(impl.isPttMode, pttModeObservers)
        forward(impl.isPttActive, pttActiveObservers)
    }

    override fun initiateCall(peerDestinationHash: String, profileId: Int, pttMode: Boolean, result: IRnsResultCallback) =
        scope.answer(result) {
            impl.initiateCall(peerDestinationHash, profileId, pttMode)
            Bundle.EMPTY
        }

    override fun answerCall(callback: IRnsResultCallback) = scope.answer(callback) {
        impl.answerCall()
        Bundle.EMPTY
    }

    override fun hangupCall(callback: IRnsResultCallback) = scope.answer(callback) {
        impl.hangupCall()
        Bundle.EMPTY
    }

    override fun declineCall(callback: IRnsResultCallback) = scope.answer(callback) {
        impl.declineCall()
        Bundle.EMPTY
    }

    override fun setCallMuted(muted: Boolean, callback: IRnsResultCallback) = set(callback, muted, 0)

    override fun setCallSpeaker(enable: Boolean, callback: IRnsResultCallback) = set(callback, enable, 1)

    override fun getCallState(callback: IRnsResultCallback) = scope.answer(callback) {
        Bundle().apply { putString("state", impl.callState.first()) }
    }

    override fun getCurrentCallState(callback: IRnsCallStateCallback) = current(impl.callState) { callback.onCallState(it) }

    override fun registerCallStateObserver(observer: IRnsCallStateCallback) {
        callStateObservers.register(observer)
        current(impl.callState) { observer.onCallState(it) }
    }

    override fun unregisterCallStateObserver(observer: IRnsCallStateCallback) {
        callStateObservers.unregister(observer)
    }

    override fun getCurrentRemoteIdentity(callback: IRnsNullableStringEventCallback) =
        current(impl.remoteIdentity) { callback.onString(it) }

    override fun registerRemoteIdentityObserver(callback: IRnsNullableStringEventCallback) {
        remoteIdentityObservers.register(callback)
        current(impl.remoteIdentity) { callback.onString(it) }
    }

    override fun unregisterRemoteIdentityObserver(callback: IRnsNullableStringEventCallback) {
        remoteIdentityObservers.unregister(callback)
    }

    override fun getCurrentIsMuted(callback: IRnsBoolEventCallback) = current(impl.isMuted) { callback.onBool(it) }

    override fun registerIsMutedObserver(callback: IRnsBoolEventCallback) {
        mutedObservers.register(callback)
        current(impl.isMuted) { callback.onBool(it) }
    }

    override fun unregisterIsMutedObserver(callback: IRnsBoolEventCallback) {
        mutedObservers.unregister(callback)
    }

    override fun getCurrentIsSpeakerOn(callback: IRnsBoolEventCallback) = current(impl.isSpeakerOn) { callback.onBool(it) }

    override fun registerIsSpeakerOnObserver(callback: IRnsBoolEventCallback) {
        speakerObservers.register(callback)
        current(impl.isSpeakerOn) { callback.onBool(it) }
    }

    override fun unregisterIsSpeakerOnObserver(callback: IRnsBoolEventCallback) {
        speakerObservers.unregister(callback)
    }

    override fun getCurrentIsPttMode(callback: IRnsBoolEventCallback) = current(impl.isPttMode) { callback.onBool(it) }

    override fun registerIsPttModeObserver(callback: IRnsBoolEventCallback) {
        pttModeObservers.register(callback)
        current(impl.isPttMode) { callback.onBool(it) }
    }

    override fun unregisterIsPttModeObserver(callback: IRnsBoolEventCallback) {
        pttModeObservers.unregister(callback)
    }

    override fun getCurrentIsPttActive(callback: IRnsBoolEventCallback) = current(impl.isPttActive) { callback.onBool(it) }

    override fun registerIsPttActiveObserver(callback: IRnsBoolEventCallback) {
        pttActiveObservers.register(callback)
        current(impl.isPttActive) { callback.onBool(it) }
    }

    override fun unregisterIsPttActiveObserver(callback: IRnsBoolEventCallback) {
        pttActiveObservers.unregister(callback)
    }

    override fun setConnecting(destinationHash: String, callback: IRnsResultCallback) =
        scope.answer(callback) {
            impl.setConnecting(destinationHash)
            Bundle.EMPTY
        }

    override fun setEnded(callback: IRnsResultCallback) = scope.answer(callback) {
        impl.setEnded()
        Bundle.EMPTY
    }

    override fun setMutedLocally(muted: Boolean, callback: IRnsResultCallback) = set(callback, muted, 2)

    override fun setSpeakerLocally(speakerOn: Boolean, callback: IRnsResultCallback) = set(callback, speakerOn, 3)

    override fun setPttModeLocally(enable: Boolean, callback: IRnsResultCallback) = set(callback, enable, 4)

    override fun setPttActiveLocally(active: Boolean, callback: IRnsResultCallback) = set(callback, active, 5)

    override fun setIncomingEnabled(enable: Boolean, callback: IRnsResultCallback) = set(callback, enable, 6)

    // The index picks the setter in TelephonyCallCoroutine.
    private fun set(callback: IRnsResultCallback, enabled: Boolean, index: Int) {
        scope.launch { TelephonyCallCoroutine(callback, this@ServerRnsTelephony, enabled, index).invoke() }
    }

    private fun <T> current(state: Flow<T>, deliver: (T) -> Unit) {
        scope.launch { deliver(state.first()) }
    }

    private fun forward(state: Flow<Boolean>, observers: RemoteCallbackList<IRnsBoolEventCallback>) {
        scope.launch { state.collect { value -> observers.broadcast { it.onBool(value) } } }
    }
}
