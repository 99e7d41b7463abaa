package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Composable lambdas with no captures, kept once (as the compiler's singletons keep them). */
object ComposableLambdaHolder {
    /** Battery optimisation: open the system's battery optimisation settings. */
    @JvmField
    val d: @Composable RowScope.() -> Unit = BatteryButtonLabels.settings

    /** Battery optimisation: ask for the exemption. */
    @JvmField
    val e: @Composable RowScope.() -> Unit = BatteryButtonLabels.requestExemption

    /** Battery optimisation: open the app's settings page. */
    @JvmField
    val f: @Composable RowScope.() -> Unit = BatteryButtonLabels.appSettings

    /** The BLE connection status screen (the route ble_connection_status). */
    @JvmStatic
    @Composable
    fun show(onNavigateBack: ActionCallback2, modifier: Modifier?) = BleConnectionStatusScreen(onNavigateBack, modifier)

    /** What RNode detection found on a device, with its actions (ComposableLambda 3). */
    @JvmStatic
    @Composable
    fun settingsRow(result: RNodeDetectionResult, onFlash: () -> Unit, onConfigure: () -> Unit, onSkip: () -> Unit, modifier: Modifier) =
        rnodeDetectionRow(result, onFlash, onConfigure, onSkip, modifier)
}
