package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.launch

/**
 * The call screen's view model under the name its callers use: places, answers and ends the call
 * through the backend's telephony API, toggles mute, speaker and push-to-talk, and counts the
 * call's seconds while it is active (CallViewModelWork's jobs). answer() accepts the ringing call
 * (the incoming-call screen calls it once the microphone permission is held, ActionDispatcher 15).
 */
class SettingsController(
    val callService: TelephonyApi,
) : ViewModel(), PttController {
    /** The call's states as the screen shows them. */
    sealed class CallState {
        data object Idle : CallState()
        data object Connecting : CallState()
        data object Ringing : CallState()
        data object Active : CallState()
        data object Busy : CallState()
        data object Ended : CallState()

        companion object {
            /** The backend's state name (NativeReticulumProtocol.currentCallState). */
            fun of(name: String?): CallState = when (name) {
                "calling" -> Connecting
                "ringing" -> Ringing
                "active" -> Active
                "busy" -> Busy
                "ended" -> Ended
                else -> Idle
            }
        }
    }

    val callStateFlow = MutableStateFlow<Any?>(CallState.Idle)

    var callState: Any?
        get() = callStateFlow.value
        set(value) {
            callStateFlow.value = value
        }

    /** When the call became active (ms); 0 when there is none. */
    val callStartTime = MutableStateFlow(0L)

    /** The seconds the active call has run, for the call timer. */
    val elapsedSeconds = MutableStateFlow(0L)

    /** The call's state changes, one line each, as the screen's call log. */
    val logEvents: Flow<List<String>> =
        callService.callState.runningFold(emptyList()) { lines, state -> lines + "${System.currentTimeMillis()} ${state ?: "idle"}" }

    val logs = MutableStateFlow("")

    private var timer: Job? = null

    init {
        viewModelScope.launch { CallViewModelWork(this@SettingsController, 0)(this) }
        viewModelScope.launch { CallViewModelWork(this@SettingsController, 1)(this) }
        // The timer runs from the moment the call is active until it leaves that state.
        viewModelScope.launch {
            callStateFlow.collect { state ->
                if (state == CallState.Active && timer == null) {
                    callStartTime.value = System.currentTimeMillis()
                    timer = launch { CallViewModelWork(this@SettingsController, 4)(this) }
                } else if (state != CallState.Active) {
                    timer?.cancel()
                    timer = null
                }
            }
        }
    }

    fun placeCall(destinationHash: String, profileCode: Int, pttMode: Boolean) {
        viewModelScope.launch {
            CallViewModelWork(this@SettingsController, 3)(this)
            callService.initiateCall(destinationHash, profileCode, pttMode)
        }
    }

    fun answer() {
        viewModelScope.launch { CallViewModelWork(this@SettingsController, 2)(this) }
    }

    fun endCall() {
        viewModelScope.launch { callService.hangupCall() }
    }

    /** Turns the ringing call down: the caller's telephone and this one stop ringing. */
    fun decline() {
        viewModelScope.launch { callService.declineCall() }
    }

    /** Mutes or unmutes through the microphone (InterfaceDiscoveryJob 1): the call's audio, then the shown state. */
    fun toggleMute() {
        viewModelScope.launch { CoroutineLauncher.launch(this, null, null, InterfaceDiscoveryJob(this@SettingsController, !callService.isMuted.first(), null, 1), 3) }
    }

    fun toggleSpeaker() {
        viewModelScope.launch { callService.setCallSpeaker(!callService.isSpeakerOn.first()) }
    }

    /** Push-to-talk mode on: the microphone is closed but while the button is held. */
    fun setPttMode(enabled: Boolean) {
        viewModelScope.launch { callService.setPttModeLocally(enabled) }
    }

    /** Push-to-talk: the microphone sends while the button is held. */
    override fun onPress() {
        viewModelScope.launch { callService.setPttActiveLocally(true) }
    }

    override fun onRelease() {
        viewModelScope.launch { callService.setPttActiveLocally(false) }
    }

    /** The microphone; muting it (InterfaceDiscoveryJob 1) reaches the call, then the kept state. */
    val sampler: MicrophoneControl get() = MicrophoneControl(callService)
}

/** The call's states as the call screen's view model follows them. */
fun TelephonyApi.callStates(): Flow<SettingsController.CallState> = callState.map { SettingsController.CallState.of(it) }

/** A new call starts with the microphone open and the earpiece: the shown toggles are reset first. */
suspend fun TelephonyApi.prepare() {
    setMutedLocally(false)
    setSpeakerLocally(false)
}

/** Opens the microphone for the call. */
suspend fun TelephonyApi.start() {
    setCallMuted(false)
}
