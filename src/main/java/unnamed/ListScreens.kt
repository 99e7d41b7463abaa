@file:JvmName("ListScreens")

package unnamed

import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/** One interface's statistics; edit opens its wizard. */
@Composable
fun show(onNavigateBack: ActionCallback2, onEdit: TwoArgCallback, modifier: Modifier?) {
    RouteScaffold("Interface statistics", onNavigateBack, modifier) {}
}
