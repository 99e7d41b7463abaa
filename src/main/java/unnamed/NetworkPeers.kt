package unnamed

import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.paging.compose.collectAsLazyPagingItems

/**
 * The contacts screen's Network section: the peers heard on the mesh (Services), searched and
 * filtered by type; each opens its details, and can be saved as a contact, deleted or asked for a
 * path, and a relay set as the relay in use.
 */
@Composable
fun NetworkPeers(contacts: ContactsViewModelState, onOpenDetails: TwoArgCallback) {
    val viewModel: Services = graphViewModel()
    val types by viewModel.selectedTypes.collectAsState()
    // Saved or not whatever the contacts search hides.
    val saved by contacts.allContacts.collectAsState()
    val peers = viewModel.peers.collectAsLazyPagingItems()
    Text("Network")
    SectionSearchField("Search network", contacts, viewModel, ContactFilter.NETWORK)
    // A chip shows one kind of peer alone (LambdaDispatcher 1); choosing it again shows every kind.
    val audio by viewModel.showAudio.collectAsState()
    val modes = ConnectionMode.entries.filter { mode -> if (mode == ConnectionMode.AUDIO) audio else modeType(mode) in types }.toSet()
    val onTypes = { chosen: Set<PeerType> -> viewModel.selectedTypes.value = chosen }
    val onAudio = { shown: Boolean -> viewModel.showAudio.value = shown }
    Row {
        for (mode in ConnectionMode.entries) {
            FilterChip(mode in modes, { LambdaDispatcher(modes, onTypes, onAudio, 1).invoke(mode) }, { Text(mode.name) })
        }
    }
    for (index in 0 until peers.itemCount) {
        val announce = peers[index]?.announce ?: continue
        val hash = announce.destinationHash
        val peer = AnnouncedPeer(announce.aspect, announce.nodeType, saved.any { it.destinationHash == hash })
        Row {
            PeerComposableLambda(peer, 0).invoke(currentComposer, 0)
            TextButton(onClick = { onOpenDetails(hash, announce.nodeType) }) { Text(announce.peerName) }
        }
        // Like the contacts' rows, the buttons wrap to fit the screen.
        FlowRow {
            TextButton(onClick = {
                if (peer.saved) contacts.deleteContact(hash) else contacts.addContact(hash, announce.publicKey, announce.peerName)
            }) {
                // The saved state's icon (kind 2) beside its label (kind 1).
                PeerComposableLambda(peer, 2).invoke(currentComposer, 0)
                PeerComposableLambda(peer, 1).invoke(currentComposer, 0)
            }
            TextButton(onClick = { viewModel.deleteAnnounce(hash) }) { Text("Delete") }
            if (announce.nodeType == PeerType.PROPAGATION_NODE.name) TextButton(onClick = { viewModel.setAsMyRelay(hash) }) { Text("Set as relay") }
            TextButton(onClick = { viewModel.requestPath(hash) }) { Text("Request path") }
            TextButton(onClick = { contacts.blockPeer(hash) }) { Text("Block") }
        }
    }
    BlockedPeers(contacts)
}

/**
 * The search field of one section of the contacts screen: it keeps what is typed (a trailing space
 * included) while the section's list is searched by its sanitised form (LambdaDispatcher 8); Clear
 * empties both (ActionDispatcher 10).
 */
@Composable
fun SectionSearchField(label: String, contacts: ContactsViewModelState, network: Services, filter: ContactFilter) {
    val section = remember { mutableStateOf(filter) }
    var typed by remember { mutableStateOf(if (filter == ContactFilter.NETWORK) network.network.value else contacts.contacts.value) }
    OutlinedTextField(typed, { typed = it; LambdaDispatcher(contacts, network, section, 8).invoke(it) }, label = { Text(label) },
        trailingIcon = { TextButton(onClick = { typed = ""; ActionDispatcher(contacts, network, section, 10).run() }) { Text("Clear") } })
}

/** The peer type of a chip other than Audio (relays are the propagation nodes). */
private fun modeType(mode: ConnectionMode) = when (mode) {
    ConnectionMode.PEER -> PeerType.PEER
    ConnectionMode.NODE -> PeerType.NODE
    else -> PeerType.PROPAGATION_NODE
}

/** The peers the active identity blocked; unblocking one (MultiTask 0) says so in a toast. */
@Composable
fun BlockedPeers(contacts: ContactsViewModelState) {
    val blockViewModel: BlockViewModel = graphViewModel()
    val blocked by contacts.blockedPeers.collectAsState()
    val context = LocalContext.current
    val unblocking = remember { mutableStateOf<String?>(null) }
    if (blocked.isNotEmpty()) Text("Blocked")
    for (peer in blocked) {
        Row {
            Text(peer.displayName ?: peer.hash)
            TextButton(onClick = { MultiTask(blockViewModel, context, peer, unblocking, 0).run() }) { Text("Unblock") }
        }
    }
}
