@file:JvmName("SheetContent")
@file:JvmMultifileClass

package unnamed

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * The navigation graph's call of the RNode wizard, with one changed-flags word for fifteen values
 * where the compiled screen takes two; RNodeWizardCall adds the second.
 */
fun showInterfaceDetails(
    interfaceId: Long?,
    connectionType: String?,
    usbDeviceId: Int?,
    usbVendorId: Int?,
    usbProductId: Int?,
    usbDeviceName: String?,
    loraFrequency: Long?,
    loraBandwidth: Int?,
    loraSf: Int?,
    loraCr: Int?,
    transportMode: Boolean,
    onNavigateBack: ActionCallback2,
    onComplete: ActionCallback2,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
) = RNodeWizardCall.show(
    interfaceId, connectionType, usbDeviceId, usbVendorId, usbProductId, usbDeviceName, loraFrequency, loraBandwidth, loraSf, loraCr,
    transportMode, onNavigateBack, onComplete, modifier, composer, changed,
)

/**
 * The RNode wizard: sets a radio up as an interface (or edits interfaceId), over the connection
 * and USB device given, with the LoRa values given when it was opened from a discovered interface.
 */
@Composable
fun RNodeWizardScreen(
    interfaceId: Long?,
    connectionType: String?,
    usbDeviceId: Int?,
    usbVendorId: Int?,
    usbProductId: Int?,
    usbDeviceName: String?,
    loraFrequency: Long?,
    loraBandwidth: Int?,
    loraSf: Int?,
    loraCr: Int?,
    transportMode: Boolean,
    onNavigateBack: ActionCallback2,
    onComplete: ActionCallback2,
    modifier: Modifier?,
) {
    RouteScaffold(if (interfaceId == null) "Add RNode" else "Edit RNode", onNavigateBack, modifier) {
        if (usbDeviceName != null) Text("USB device: $usbDeviceName")
        RNodeWizardContent(connectionType, usbDeviceId, usbVendorId, usbProductId, usbDeviceName)
        RNodeTcpCheck(connectionType)
        if (loraFrequency != null) Text("Frequency: $loraFrequency Hz, bandwidth ${loraBandwidth ?: "-"} Hz, SF ${loraSf ?: "-"}, CR ${loraCr ?: "-"}")
        ChannelWarning(loraFrequency)
        Button(onClick = { onComplete.invoke() }) { Text("Save") }
    }
}
