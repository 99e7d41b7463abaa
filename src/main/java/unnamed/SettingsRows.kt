/*
 * Draws a full-width settings row with vertical padding. The title takes all the remaining width,
 * so the switch sits at the end of the row, centred vertically.
 */
@file:JvmName("SettingsRows")

package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A settings row: its title and a switch showing whether the setting is on. */
@Composable
fun SettingsToggleRow(
    title: String,
    enabled: Boolean = true,
    checked: Boolean = false,
) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f))
        // Because onCheckedChange is null, the switch only shows the checked value and does not
        // respond to taps itself.
        Switch(checked = checked, onCheckedChange = null, enabled = enabled)
    }
}
