// Stand-in for the voice-call library's call coordinator (tech.torlando.lxst.core.CallCoordinator,
// with CallController, CallManager and the call states): the one place that holds the call
// state (idle, calling, ringing, active, busy, ended), the remote identity, the start time and
// the mute and speaker flags. Its state and audio steps are the app's copies of the library's
// own (unnamed.CallStateUpdater, unnamed.CallAudioToggleCoroutine).
package tech.torlando.lxst.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import unnamed.CallAudioToggleCoroutine
import unnamed.CallStateUpdater

/** What drives calls for the coordinator. */
interface CallController

/** The app's call manager, handed to the coordinator while it runs. */
interface CallManager : CallController

sealed class CallState

object IdleState : CallState()

/** Calling out, waiting for the other side to answer. */
data class CallingState(val identity: String?) : CallState()

/** A call from the remote side is ringing here. */
data class RemoteState(val identity: String?) : CallState()

data class ActiveState(val identity: String?) : CallState()

/** The other side is in another call. */
data class BusyState(val identity: String?) : CallState()

data class EndedState(val identity: String?) : CallState()

class CallCoordinator private constructor() {
    @JvmField val _callState = MutableStateFlow<CallState>(IdleState)
    @JvmField val _remoteIdentity = MutableStateFlow<String?>(null)
    @JvmField val _callStartTime = MutableStateFlow<Long?>(null)
    @JvmField val _isMuted = MutableStateFlow(false)
    @JvmField val _isSpeakerOn = MutableStateFlow(false)

    @JvmField
    @Volatile
    var callController: CallController? = null

    fun getCallState(): StateFlow<CallState> = _callState
    fun getRemoteIdentity(): StateFlow<String?> = _remoteIdentity
    fun getCallStartTime(): StateFlow<Long?> = _callStartTime
    fun getIsMuted(): StateFlow<Boolean> = _isMuted
    fun getIsSpeakerOn(): StateFlow<Boolean> = _isSpeakerOn

    /** Null when the manager shuts down; the state goes back to idle then. */
    fun setCallManager(manager: CallManager?) {
        callController = manager
        if (manager == null) reset()
    }

    fun onCalling(identity: String) {
        _remoteIdentity.value = identity
        _callState.value = CallingState(identity)
    }

    fun onIncomingCall(identity: String) = step(CallStateUpdater(this, identity, null, 2))

    fun onActive(identity: String) = step(CallStateUpdater(this, identity, null, 0))

    fun onBusy(identity: String) {
        _callState.value = BusyState(identity)
    }

    fun onEnded(identity: String?) {
        step(CallStateUpdater(this, identity, null, 1))
        _callStartTime.value = null
        setMuted(false)
    }

    /** Back to idle, with no remote side. */
    fun reset() {
        _callState.value = IdleState
        _remoteIdentity.value = null
        _callStartTime.value = null
        setMuted(false)
        setSpeaker(false)
    }

    /** The flag shown, and the microphone of the call manager while one runs. */
    fun setMuted(muted: Boolean) {
        _isMuted.value = muted
        step(CallAudioToggleCoroutine(this, muted, null, 0))
    }

    fun setSpeaker(on: Boolean) {
        _isSpeakerOn.value = on
        AudioDevice.instance?.speakerOn = on
        step(CallAudioToggleCoroutine(this, on, null, 1))
    }

    /** Runs one step at once, as the library's scope would; none of them suspends. */
    private fun step(block: Function2<Any?, Any?, Any?>) {
        block.invoke(CoroutineScope(EmptyCoroutineContext), Continuation<Unit>(EmptyCoroutineContext) {})
    }

    companion object {
        @Volatile
        private var instance: CallCoordinator? = null

        fun getInstance(): CallCoordinator = instance ?: synchronized(this) { instance ?: CallCoordinator().also { instance = it } }

        fun a(): CallCoordinator = getInstance()
    }
}
