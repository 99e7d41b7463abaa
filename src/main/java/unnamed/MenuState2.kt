package unnamed

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Built from the application context (SwitchingProvider 38); TaskDispatcher 19 opens its
 * "crash_data" preferences from that context. The settings screen shows stateFlow as its menu
 * state; nothing in the app sets it yet.
 */
class MenuState2(@JvmField val context: Context) {
    val stateFlow: StateFlow<String?> = MutableStateFlow(null)
}
