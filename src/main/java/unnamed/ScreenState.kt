package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The interface statistics screen's view model: the stored interface it shows. Enabling or
 * disabling it there (MultiTaskCoroutine 3) writes the repository, then this state.
 */
class ScreenState(
    @JvmField val interfaceRepository: ListState,
) : ViewModel() {
    @JvmField
    val state = MutableStateFlow(InterfaceStatsState())
}

data class InterfaceStatsState(
    val interfaceInfo: InterfaceRecord? = null,
)
