package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The view model of the peers heard on the network (the contacts screen's Network tab); the peer
 * pages (MergeSettingsFlow 0) come from the announces of its repository.
 */
class Services(val repository: AnnounceRepository) : ViewModel() {
    /** Search text of the network list; LambdaDispatcher case 8 sets it sanitised. */
    @JvmField val network = MutableStateFlow("")
}
