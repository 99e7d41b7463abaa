/*
 * Each variant maps to one suspending read. Flow-backed cases use first(), which suspends until
 * the flow emits a value and returns only that value.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Runs one of the settings reads selected by [variant] and returns its result.
 */
class SuspendStateMachine(
    val viewModel: SettingsViewModel,
    val variant: Int,
) : suspend (CoroutineScope) -> Any? {
    /**
     * Any variant other than 0 through 8, including negatives, falls to the last branch.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = when (variant) {
        0 -> viewModel.settingsRepository.loadSettings()
        1 -> viewModel.settingsRepository.loadLegacyFlags()
        // This case and the last branch read the same DataStore data and differ only in the
        // MappedFlow argument (8 versus 19).
        2 -> MappedFlow(
            SettingsProvider.dataStore(viewModel.settingsRepository.context).data,
            8
        ).first()
        3 -> viewModel.settingsRepository.loadFlags()
        4 -> viewModel.settingsStore.refreshIdentities()
        5 -> viewModel.identity.state.first()
        6 -> viewModel.settingsRepository.debugFlags.first()
        7 -> viewModel.settingsRepository.debugMessages.first()
        8 -> viewModel.settingsRepository.loadSnapshot()
        else -> MappedFlow(
            SettingsProvider.dataStore(viewModel.settingsRepository.context).data,
            19
        ).first()
    }
}
