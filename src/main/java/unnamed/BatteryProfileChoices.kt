/*
 * Draws one radio row per battery profile, with the row matching the current profile selected.
 * Clicking any row, even the selected one, reports that row's profile to onSelect. Also holds
 * constant label lambdas for the battery buttons.
 */
@file:JvmName("BatteryProfileChoices")

package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The battery profiles to choose from, the current one marked; a choice goes to onSelect. */
@Composable
fun BatteryProfileList(
    profile: BatteryProfile,
    onSelect: (BatteryProfile) -> Unit,
    textColor: Long,
) {
    Column(Modifier.padding(8.dp)) {
        // values() follows declaration order, so the rows are always MAXIMUM_PERFORMANCE,
        // BALANCED, BATTERY_SAVER.
        for (choice in BatteryProfile.values()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Selection comes only from the profile argument, so the mark moves only once the
                // caller passes the new profile back.
                RadioButton(selected = choice == profile, onClick = { onSelect(choice) })
                // Labels show the raw constant name, e.g. BATTERY_SAVER. textColor's packed bits
                // are reinterpreted as unsigned to form the colour.
                Text(choice.name, color = Color(textColor.toULong()))
            }
        }
    }
}

/** Labels of the battery-optimisation buttons. */
object BatteryButtonLabels {
    val settings: @Composable RowScope.() -> Unit = { Text("Battery optimization settings") }
    val requestExemption: @Composable RowScope.() -> Unit = { Text("Request exemption") }
    val appSettings: @Composable RowScope.() -> Unit = { Text("App settings") }
}
