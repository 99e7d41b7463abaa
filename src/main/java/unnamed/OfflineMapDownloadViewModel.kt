package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sqrt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.offline.OfflineRegionStatus

/** The area of a region to download: a square of tiles per side at zoom [OfflineMapDownloadViewModel.AREA_ZOOM]. */
data class AreaSpec(val tilesPerSide: Int) {
    fun tileCount(): Int = tilesPerSide * tilesPerSide
}

/** The download screen's state: the area and zooms chosen, the region being downloaded and how far it got, the regions kept. */
data class OfflineDownloadUiState(
    val areaSpec: AreaSpec = AreaSpec(4),
    val minZoom: Int = 0,
    val maxZoom: Int = 14,
    val regionId: Long? = null,
    val progress: Float = 0f,
    val isComplete: Boolean = false,
    val errorMessage: String? = null,
    val regions: List<OfflineMapRegion> = emptyList(),
)

/**
 * Downloads a map region around a point (startDownload): records it as pending, then has the map
 * library fetch its tiles, keeping the region's row (status, progress) in step with the download.
 */
class OfflineMapDownloadViewModel(
    /** The regions' rows. */
    val manager: OfflineMapRegionRepository,
    /** The map library's offline regions. */
    val repository: MapContextHolder,
) : ViewModel() {
    val uiState = MutableStateFlow(OfflineDownloadUiState())

    /** Whether a download is under way, as back on the screen reads it (MultiTask 18). */
    val stage = mutableStateOf(UiState())

    var isDownloading: Boolean
        get() = stage.value.stage == DownloadStage.DOWNLOADING
        set(value) {
            stage.value = UiState(if (value) DownloadStage.DOWNLOADING else DownloadStage.LOCATION)
        }

    /** Set when a download ends, either way; each end reloads the regions (BoolFlowCollector). */
    private val downloadEnded = MutableStateFlow(false)

    /** The start of the last download (startDownload). */
    private var starting: Job? = null

    /** The library's last status of the running download: its size when it completes. */
    private var lastStatus: OfflineRegionStatus? = null

    /** The row's updates go one after the other, so that a late progress never undoes the end. */
    private val rowUpdates = Mutex()

    init {
        viewModelScope.launch { downloadEnded.collect { BoolFlowCollector()(this@OfflineMapDownloadViewModel, it) } }
    }

    /** Reads the regions kept. */
    suspend fun load() {
        val regions = manager.allRegions.first()
        uiState.update { it.copy(regions = regions) }
    }

    /** Downloads the area of the chosen size around the point, one download at a time. */
    fun download(regionName: String, latitude: Double, longitude: Double) {
        if (isDownloading) return
        isDownloading = true
        downloadEnded.value = false
        uiState.update { it.copy(regionId = null, progress = 0f, isComplete = false, errorMessage = null) }
        starting = viewModelScope.launch { startDownload(this@OfflineMapDownloadViewModel, regionName, latitude, longitude, uiState.value) }
    }

    fun onDownloadStatus(status: OfflineRegionStatus) {
        lastStatus = status
    }

    fun onDownloadProgress(regionId: Long, progress: Float, tileVersion: String?) {
        uiState.update { it.copy(progress = progress) }
        viewModelScope.launch { rowUpdates.withLock { manager.updateProgress(regionId, progress, tileVersion) } }
    }

    fun onDownloadError(regionId: Long, error: Throwable) {
        val message = error.message ?: error.toString()
        uiState.update { it.copy(errorMessage = "Download failed: $message") }
        viewModelScope.launch {
            rowUpdates.withLock { manager.markError(regionId, message) }
            ended()
        }
    }

    /** Complete once the row says so: the screen may close then without cutting the row's updates short. */
    fun onDownloadComplete(regionId: Long) {
        viewModelScope.launch {
            rowUpdates.withLock { manager.markComplete(regionId, lastStatus?.completedResourceSize ?: 0L, null) }
            uiState.update { it.copy(progress = 1f, isComplete = true) }
            ended()
        }
    }

    /** Cancels the download under way: the library's download stops, and its region and row go. */
    suspend fun cancelDownload() {
        // Once started, the download has its region and its row.
        starting?.join()
        repository.cancelDownload()
        uiState.value.regionId?.let { rowUpdates.withLock { manager.deleteRegion(it) } }
        ended()
    }

    private fun ended() {
        isDownloading = false
        downloadEnded.value = true
    }

    companion object {
        /** The zoom at which an area's tiles are counted. */
        const val AREA_ZOOM = 14

        /** The square of [tileCount] tiles at [AREA_ZOOM] centred on the point. */
        fun boundsFor(latitude: Double, longitude: Double, tileCount: Int): LatLngBounds {
            val tileDegrees = 360.0 / (1 shl AREA_ZOOM)
            val halfSide = sqrt(tileCount.toDouble()) * tileDegrees / 2
            // A tile spans fewer degrees of latitude than of longitude away from the equator.
            val halfHeight = halfSide * cos(latitude * PI / 180)
            return LatLngBounds.from(latitude + halfHeight, longitude + halfSide, latitude - halfHeight, longitude - halfSide)
        }
    }
}

/**
 * The version of the tiles downloads fetch now: the tile source they come from (the style the map
 * library is given), since the source reports no version of its own. Null while none is set.
 */
fun readCurrentTileVersion(): String? = MapContextHolder.currentStyleUrl
