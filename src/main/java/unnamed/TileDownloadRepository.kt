package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import org.maplibre.android.offline.OfflineRegion

/** Starts and stops the map library's download of one offline region's tiles. */
class TileDownloadRepository(val region: OfflineRegion) {
    fun startDownload() = region.setDownloadState(OfflineRegion.STATE_ACTIVE)

    fun cancelDownload() = region.setDownloadState(OfflineRegion.STATE_INACTIVE)

    companion object {
        /** Asks the download's event loop (startMapDownload) to bring the download in line with [enabled]. */
        fun sync(repository: TileDownloadRepository, events: SendChannel<Boolean>, enabled: Boolean) {
            events.trySend(enabled)
        }
    }
}

/** Starts the download when asked, unless downloading is off. */
class DownloadStartHandler(val repository: TileDownloadRepository, val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        if (enabled) repository.startDownload()
    }
}

/** Hands each start (true) or stop (false) asked of the download to [handle], until the events end. */
suspend fun awaitDownloadEvents(events: ReceiveChannel<Boolean>, handle: Boolean.() -> Unit) {
    for (event in events) event.handle()
}

/** A start goes to [start], a stop to [cancel]. */
fun Boolean.dispatchDownloadEvent(start: () -> Unit, cancel: () -> Unit) = if (this) start() else cancel()
