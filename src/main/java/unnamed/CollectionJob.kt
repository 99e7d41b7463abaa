/*
 * When variant is 0, collects the downloads flow with a StateCollector; any other variant enables
 * both settings and downloads.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class CollectionJob(
    val viewModel: DownloadsViewModel,
    val variant: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (variant == 0) {
            viewModel.downloads.flow
                .collect(
                    StateCollector(18, viewModel)
                )
            // Return keeps variant 0 from also enabling settings and downloads.
            return
        }
        viewModel.settings.setEnabled(true)
        viewModel.downloads.setEnabled(true)
    }
}
