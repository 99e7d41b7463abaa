package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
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

    /** The announce actions run on the view model's scope (AnnounceDeleteCoroutine by kind). */
    fun deleteAnnounce(destinationHash: String) = launchAction(destinationHash, 0)

    fun setAsMyRelay(destinationHash: String) = launchAction(destinationHash, 1)

    fun requestPath(destinationHash: String) = launchAction(destinationHash, 2)

    private fun launchAction(destinationHash: String, kind: Int) =
        CoroutineLauncher.launch(viewModelScope, null, null, AnnounceDeleteCoroutine(this, destinationHash, null, kind), 3)
}
