package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import network.columba.app.service.AvailableRelaysState

/** Puts each relay list the settings view model collects (collectRelays) into the screen's state. */
class RelayStateEmitter(private val viewModel: SettingsViewModel) : FlowCollector<AvailableRelaysState> {
    override suspend fun emit(value: AvailableRelaysState) {
        viewModel.uiState.update { it.copy(availableRelaysState = value) }
    }
}
