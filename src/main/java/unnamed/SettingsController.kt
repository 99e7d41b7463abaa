package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The call screen's view model under the name its callers use. answer() accepts the ringing call
 * through the backend's telephony API (the incoming-call screen calls it once the microphone
 * permission is held, ActionDispatcher 15).
 */
class SettingsController(
    val callService: TelephonyApi,
) : ViewModel() {
    fun answer() {
        viewModelScope.launch { callService.answerCall() }
    }

    /** The microphone; muting it (InterfaceDiscoveryJob 1) reaches the call, then the kept state. */
    val sampler: MicrophoneControl get() = MicrophoneControl(callService)
}
