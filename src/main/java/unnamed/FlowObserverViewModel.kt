package unnamed

import androidx.lifecycle.ViewModel
import javax.inject.Provider
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A view model whose state is the latest value of the flow its provider gives; the collection is
 * BranchingSuspendLambda.observeFlow, the write ViewModelStateCollector 17.
 */
class FlowObserverViewModel(val flowProvider: Provider<*>) : ViewModel() {
    val uiState = MutableStateFlow<Any?>(null)
}
