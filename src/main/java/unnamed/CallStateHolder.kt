package unnamed

import androidx.compose.runtime.State

/** The call screen's current call state, read by its effect that leaves the screen once the call is over. */
class CallStateHolder(private val state: State<Any?>) {
    fun getValue(): Any? = state.value
}

/** The call ended normally. */
typealias CallEnded = SettingsController.CallState.Ended

/** The other side declined the call. */
object CallRejected

/** The other side was in another call. */
typealias CallBusy = SettingsController.CallState.Busy
