@file:JvmName("ListScreens")

package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** One interface's statistics; edit opens its wizard. */
@Composable
fun show(onNavigateBack: ActionCallback2, onEdit: TwoArgCallback, modifier: Modifier?) {
    RouteScaffold("Interface statistics", onNavigateBack, modifier) {}
}
