package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;

/** The callers' holder of the network status screen (DispatchLambda4 kinds 1 and 4). */
public class CoroutineIntrinsics {

    /** The network status screen; the settings view model and the fourth value are not read. */
    public static void settingsScreen(ActionCallback2 onNavigateBack, Object settingsViewModel, Modifier modifier, Object unused, ActionCallback2 onInterfaces,
            Function1 onInterfaceStats, ActionCallback2 onBluetoothLinks, Composer composer, int changed) {
        RouteScreensKt.NetworkStatusScreen(onNavigateBack, onInterfaces, onInterfaceStats, onBluetoothLinks, modifier, composer, 0);
    }
}
