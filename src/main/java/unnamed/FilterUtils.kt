/*
 * Shows the announces held by the Services view model as a list, optionally narrowed to one peer
 * type before the list is collected. Each row offers two actions that pass the announce's fields
 * to the caller: its name opens details with the destination hash and node type, and Chat starts a
 * chat with the hash and peer name.
 */
@file:JvmName("FilterUtils")

package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.paging.compose.collectAsLazyPagingItems

/** The announces heard (Services' peers), of the type filterType or all of them when it is null; each opens its details or a chat. */
@Composable
fun filter(onStartChat: TwoArgCallback, onOpenDetails: TwoArgCallback, filterType: String?, modifier: Modifier?) {
    val viewModel: Services = graphViewModel()
    // Keyed on filterType, so the filter is applied on first composition and when filterType
    // changes, not on every recomposition; a null filterType leaves the current selection
    // untouched.
    remember(filterType) {
        if (filterType != null) {
            // A filterType that matches no PeerType name exactly gives an empty set.
            viewModel.selectedTypes.value = PeerType.entries.filter { it.name == filterType }.toSet()
            viewModel.showAudio.value = false
        }
    }
    val peers = viewModel.peers.collectAsLazyPagingItems()
    RouteScaffold(if (filterType == null) "Announces" else "Announces: $filterType", null, modifier) {
        for (index in 0 until peers.itemCount) {
            // Skips indices whose item is not loaded yet (null) or has no announce.
            val announce = peers[index]?.announce ?: continue
            Row {
                TextButton(onClick = { onOpenDetails(announce.destinationHash, announce.nodeType) }) { Text(announce.peerName) }
                TextButton(onClick = { onStartChat(announce.destinationHash, announce.peerName) }) { Text("Chat") }
            }
        }
    }
}
