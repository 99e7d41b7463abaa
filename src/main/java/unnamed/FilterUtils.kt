@file:JvmName("FilterUtils")

package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The announces heard, of the type filterType or all of them when it is null. */
@Composable
fun filter(onStartChat: TwoArgCallback, onOpenDetails: TwoArgCallback, filterType: String?, modifier: Modifier?) {
    RouteScaffold(if (filterType == null) "Announces" else "Announces: $filterType", null, modifier) {}
}
