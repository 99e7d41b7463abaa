package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.transformLatest
import network.columba.app.service.IdentityResolutionManager
import network.columba.app.service.PropagationNodeManager

/**
 * The view model of the peers heard on the network (the contacts screen's Network tab); the peer
 * pages (MergeSettingsFlow 0) come from the announces of its repository.
 */
class Services(
    val repository: AnnounceRepository,
    val propagationNodeManager: PropagationNodeManager,
    val identityResolutionManager: IdentityResolutionManager,
) : ViewModel() {
    /** Search text of the network list; LambdaDispatcher case 8 sets it sanitised. */
    @JvmField val network = MutableStateFlow("")

    /** The node types the list shows (the type filter; LambdaDispatcher 1 sets it from the chips). */
    val selectedTypes = MutableStateFlow(setOf(PeerType.PEER, PeerType.NODE, PeerType.PROPAGATION_NODE))

    /** Whether the peers that take calls (PHONE) are shown as well (the Audio chip). */
    val showAudio = MutableStateFlow(true)

    /** The heard peers of the selected types whose name or hash holds the search text, a page at a time (MergeSettingsFlow 0). */
    @OptIn(ExperimentalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    val peers: Flow<PagingData<AnnounceListItem>> = combine(network, selectedTypes, showAudio) { text, types, audio -> FilterArgs(text, types, audio, false) }
        .transformLatest(MergeSettingsFlow(0, null, this) as suspend FlowCollector<Any?>.(FilterArgs) -> Unit) as Flow<PagingData<AnnounceListItem>>

    /** The announce actions run on the view model's scope (AnnounceDeleteCoroutine by kind). */
    fun deleteAnnounce(destinationHash: String) = launchAction(destinationHash, 0)

    fun setAsMyRelay(destinationHash: String) = launchAction(destinationHash, 1)

    fun requestPath(destinationHash: String) = launchAction(destinationHash, 2)

    private fun launchAction(destinationHash: String, kind: Int) =
        CoroutineLauncher.launch(viewModelScope, null, null, AnnounceDeleteCoroutine(this, destinationHash, null, kind), 3)
}
