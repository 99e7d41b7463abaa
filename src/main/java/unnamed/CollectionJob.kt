package unnamed

class CollectionJob(
    val viewModel: DownloadsViewModel,
    val variant: Int,
) : suspend (bb1) -> Unit {

    override suspend fun invoke(scope: bb1) {
        // Variant 0 suspends here until the downloads flow ends. Any other variant enables
        // settings and then downloads.
        if (variant == 0) {
            viewModel.downloads.flow
                .collect(
                    StateCollector(18, viewModel)
                )
            return
        }
        viewModel.settings.setEnabled(true)
        viewModel.downloads.setEnabled(true)
    }
}
