package unnamed

import androidx.navigation.NavHostController

// The settings route's callbacks that hold the settings view model beside the navigator
// (DispatchLambda4).

/** The settings screen's callback (index 28): open the network status. */
class DispatchPairCallable(@JvmField val settingsViewModel: SettingsViewModel, @JvmField val index: Int, @JvmField val navigator: NavHostController) : ActionCallback2 {
    override fun invoke(): Any {
        navigator.navigate("network_status")
        return Unit
    }
}

/** The theme list's callback (index 0): the theme chosen becomes the app's theme (BridgeSuspendLambda 14 saves it). */
class ViewModelFunction(@JvmField val settingsViewModel: SettingsViewModel, @JvmField val index: Int) : ArgCallback {
    override fun invoke(value: Any?): Any {
        CoroutineLauncher.launch(ButtonComposable.viewModelScope(settingsViewModel), null, null, BridgeSuspendLambda(settingsViewModel, value, null, 14), 3)
        return Unit
    }
}
