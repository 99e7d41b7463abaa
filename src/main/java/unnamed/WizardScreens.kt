@file:JvmName("WizardScreens")

package unnamed

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The RNode flasher for the USB device usbDeviceId (or one to pick); skipDetection trusts the
 * device to be an RNode, tncConfigOnly only writes the radio settings of a flashed device.
 */
@Composable
fun show(
    onNavigateBack: ActionCallback2,
    onComplete: ActionCallback2,
    onSetUpInterface: ActionCallback2,
    skipDetection: Boolean,
    tncConfigOnly: Boolean,
    usbDeviceId: Int?,
    modifier: Modifier?,
) {
    RouteScaffold(if (tncConfigOnly) "Configure RNode" else "Flash RNode firmware", onNavigateBack, modifier) {
        if (usbDeviceId != null) RNodeFlasherContent(usbDeviceId, skipDetection, tncConfigOnly, onComplete)
        Button(onClick = { onSetUpInterface.invoke() }) { Text("Set up as interface") }
    }
}
