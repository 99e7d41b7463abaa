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
        0 -> viewModel.settings.loadSettings()
        1 -> viewModel.settings.loadLegacyFlags()
        // Variants 2 and else differ only in the MappedFlow argument (8 versus 19).
        2 -> ou3.I(
            MappedFlow(
                (DataStoreProvider.get(viewModel.settings.context).store as ne1).data,
                8
            )
        )
        3 -> viewModel.settings.loadFlags()
        4 -> viewModel.identityStore.loadIdentities()
        5 -> ou3.I(viewModel.identity.state)
        6 -> ou3.I(viewModel.settings.debugFlags)
        7 -> ou3.I(viewModel.settings.debugMessages)
        8 -> viewModel.settings.loadSnapshot()
        else -> ou3.I(
            MappedFlow(
                (DataStoreProvider.get(viewModel.settings.context).store as ne1).data,
                19
            )
        )
    }
}
