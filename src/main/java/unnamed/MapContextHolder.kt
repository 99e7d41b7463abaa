package unnamed

import android.content.Context
import android.util.Log
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.offline.OfflineManager
import org.maplibre.android.offline.OfflineRegion
import org.maplibre.android.offline.OfflineRegionError
import org.maplibre.android.offline.OfflineRegionStatus
import org.maplibre.android.offline.OfflineTilePyramidRegionDefinition

/**
 * Offline regions of the map library: downloads a region's tiles and deletes regions by id
 * (RegionDeletionCallback). The tiles are fetched by the library from the style's tile source.
 */
class MapContextHolder(
    @JvmField val context: Context,
    private val styleUrlSource: () -> String,
) {
    constructor(context: Context, styleUrl: String) : this(context, { styleUrl })

    /**
     * The graph's form (SwitchingProvider case 54): the style is the tile server setting's at each
     * download; with none set the region has no tile source and its download fails.
     */
    constructor(context: Context) : this(context, {
        runBlocking { SettingsProvider.dataStore(context).data.first()[RepositoryKeys.tileServerUrl] } ?: ""
    })

    // The shared instance with its 50000 tile limit (DispatchCallable 11).
    @Suppress("UNCHECKED_CAST")
    private val offlineManager: OfflineManager by lazy(DispatchCallable(11, this) as () -> OfflineManager)

    /** Runs each download's start and stop events (startMapDownload) on the main thread, as the library's callbacks come. */
    private val downloads = MainScope()

    fun startRegionDownload(
        regionName: String,
        bounds: LatLngBounds,
        minZoom: Int,
        maxZoom: Int,
        progressFlow: (OfflineRegionStatus) -> Unit,
        onError: (Throwable) -> Unit,
        onProgress: (Float) -> Unit,
        onComplete: () -> Unit,
    ) {
        val density = context.resources.displayMetrics.density
        val styleUrl = styleUrlSource()
        currentStyleUrl = styleUrl.ifEmpty { null }
        val definition = OfflineTilePyramidRegionDefinition(styleUrl, bounds, minZoom.toDouble(), maxZoom.toDouble(), density)
        offlineManager.createOfflineRegion(definition, regionName.toByteArray(), object : OfflineManager.CreateOfflineRegionCallback {
            override fun onCreate(offlineRegion: OfflineRegion) {
                Log.d("MapLibreOfflineManager", "Region created: " + offlineRegion.id + " (" + regionName + ")")
                // The download is started and stopped through its events (MapDownloadSuspendLambda);
                // the observer stops it and ends the events when it is over.
                val download = TileDownloadRepository(offlineRegion)
                val events = Channel<Boolean>(Channel.UNLIMITED)
                val observer = DownloadObserver(download, events, progressFlow, onError, onProgress, onComplete)
                offlineRegion.setObserver(observer)
                running = observer to offlineRegion
                downloads.launch { startMapDownload(events, download, true) }
                downloads.launch { syncMapDownload(events, download, true) }
            }

            override fun onError(error: String) {
                Log.e("MapLibreOfflineManager", "Failed to create region: " + error)
                onError(Exception(error))
            }
        })
    }

    /** The last download started and its region, for cancelDownload. */
    @Volatile
    private var running: Pair<DownloadObserver, OfflineRegion>? = null

    /** Stops the download under way, if one is, and deletes its region from the library. */
    fun cancelDownload() {
        val (observer, region) = running ?: return
        running = null
        if (observer.ended) return
        observer.stop()
        region.delete(object : OfflineRegion.OfflineRegionDeleteCallback {
            override fun onDelete() = Unit

            override fun onError(error: String) {
                Log.w("MapLibreOfflineManager", "Cancelled region not deleted: " + error)
            }
        })
    }

    /** Finds the region by id and deletes it; the callback gets whether it was deleted. */
    fun deleteRegion(regionId: Long, callback: (Boolean) -> Unit) {
        offlineManager.listOfflineRegions(RegionDeletionCallback(regionId, callback))
    }

    private class DownloadObserver(
        private val download: TileDownloadRepository,
        private val events: SendChannel<Boolean>,
        private val progressFlow: (OfflineRegionStatus) -> Unit,
        private val onError: (Throwable) -> Unit,
        private val onProgress: (Float) -> Unit,
        private val onComplete: () -> Unit,
    ) : OfflineRegion.OfflineRegionObserver {
        /** Set once the download has stopped or failed. */
        @Volatile
        var ended = false

        override fun onStatusChanged(status: OfflineRegionStatus) {
            progressFlow(status)
            // Progress is the share of the required tiles and resources that has arrived; an area
            // whose count is not known yet stays at 0.
            val required = status.requiredResourceCount
            onProgress(if (required > 0) status.completedResourceCount.toFloat() / required else 0f)
            if (status.isComplete) {
                stop()
                onComplete()
            }
        }

        override fun onError(error: OfflineRegionError) {
            Log.e("MapLibreOfflineManager", "Download error: " + error.reason + " " + error.message)
            ended = true
            events.close()
            onError(Exception(error.message))
        }

        override fun mapboxTileCountLimitExceeded(limit: Long) {
            stop()
            onError(Exception("Tile limit exceeded: " + limit + " tiles"))
        }

        /** Asks the download to stop, its last event. */
        fun stop() {
            ended = true
            TileDownloadRepository.sync(download, events, false)
            events.close()
        }
    }

    companion object {
        /** The style of the last download started: where its tiles come from (readCurrentTileVersion). */
        @Volatile
        @JvmStatic
        var currentStyleUrl: String? = null
    }
}
