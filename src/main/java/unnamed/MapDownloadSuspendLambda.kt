/*
 * Two suspend entry points: one builds start and cancel handlers over the repository and waits for
 * download events from a receive channel, the other delegates syncing to the repository.
 */
package unnamed

suspend fun startMapDownload(
    scope: kotlinx.coroutines.channels.ReceiveChannel<Boolean>,
    repository: TileDownloadRepository,
    enabled: Boolean,
) {
    val startHandler = DownloadStartHandler(repository, enabled)
    // The cancel handler only forwards to the repository.
    val cancelHandler = { repository.cancelDownload() }
    awaitDownloadEvents(scope) { dispatchDownloadEvent(startHandler, cancelHandler) }
}

suspend fun syncMapDownload(
    scope: kotlinx.coroutines.channels.SendChannel<Boolean>,
    repository: TileDownloadRepository,
    enabled: Boolean,
) {
    TileDownloadRepository.sync(repository, scope, enabled)
}
