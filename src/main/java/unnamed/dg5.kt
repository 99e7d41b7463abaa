package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The view model of the wizard ActionDispatcher 13 patches, under the callers' name: its state, and the slot chosen by number. */
class dg5 : ViewModel() {
    @JvmField
    val e = MutableStateFlow(WizardUiState())

    /** Chooses the slot by its number; the patch and its time stay as they were. */
    fun E(slot: Int) {
        val current = e.value
        e.value = WizardUiState(slot, current.timestamp, current.patch)
    }
}
