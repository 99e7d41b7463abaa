package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Runs one of the settings reads selected by [variant] and returns its result.
 */
class SuspendStateMachine(
    val viewModel: SettingsViewModel,
    val variant: Int,
) : suspend (CoroutineScope) -> Any? {
    /**
     * Values 0 to 8 pick a specific read. Any other value falls to the last branch, which reads
     * the same data store as variant 2 but with mapping 19.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = when (variant) {
        0 -> viewModel.settingsRepository.loadSettings()
        1 -> viewModel.settingsRepository.loadLegacyFlags()
        // Variants 2 and else differ only in the MappedFlow argument (8 versus 19).
        2 -> ou3.I(
            MappedFlow(
                SettingsProvider.dataStore(viewModel.settingsRepository.context).data,
                8
            )
        )
        3 -> viewModel.settingsRepository.loadFlags()
        4 -> viewModel.settingsStore.refreshIdentities()
        5 -> ou3.I(viewModel.identity.state)
        6 -> ou3.I(viewModel.settingsRepository.debugFlags)
        7 -> ou3.I(viewModel.settingsRepository.debugMessages)
        8 -> viewModel.settingsRepository.loadSnapshot()
        else -> ou3.I(
            MappedFlow(
                SettingsProvider.dataStore(viewModel.settingsRepository.context).data,
                19
            )
        )
    }
}
