/*
 * Draws one selectable USB device row: a radio button and a two-line label, where a tap on either
 * the row or the button reports the device through onSelect.
 */
@file:JvmName("UsbDeviceRows")

package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A USB device in the RNode wizard's list: its names and ids; a tap chooses it. */
@Composable
fun UsbDeviceRow(device: UsbDeviceInfo, selected: Boolean, onSelect: (UsbDeviceInfo) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { onSelect(device) }.padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = { onSelect(device) })
        Column(Modifier.weight(1f)) {
            Text(device.productName ?: device.deviceName)
            // Each id prints as four uppercase hex digits, so vendorId 4660 and productId 10 give
            // 1234:000A. The driver type stands in when there is no manufacturer name.
            Text("%04X:%04X %s".format(device.vendorId, device.productId, device.manufacturerName ?: device.driverType))
        }
    }
}
