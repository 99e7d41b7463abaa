/*
 * Starts an offline map download for one region. It registers a pending region, stores its id in
 * the UI state, and reads the current tile version on the IO dispatcher. It then starts the
 * repository download, with status, error, progress and completion callbacks routed back to the
 * view model. Any failure other than cancellation clears the downloading flag and sets an error
 * message.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import org.maplibre.android.geometry.LatLngBounds

suspend fun startDownload(
    viewModel: OfflineMapDownloadViewModel,
    regionName: String,
    latitude: Double,
    longitude: Double,
    initialState: OfflineDownloadUiState,
) {
    val spec = initialState.areaSpec
    try {
        Log.d("OfflineMapDownloadVM", "Starting MapLibre offline download for region: " + regionName)
        // The region id is created before the download starts, so the error, progress and
        // completion callbacks can all carry it. The source is always HTTP here.
        val regionId = viewModel.manager.createPendingRegion(
            name = regionName,
            latitude = latitude,
            longitude = longitude,
            tileCount = spec.tileCount(),
            minZoom = initialState.minZoom,
            maxZoom = initialState.maxZoom,
            source = DownloadSource.HTTP,
        )
        viewModel.uiState.update {
            it.copy(regionId = regionId)
        }
        // A missing tile version snapshot does not stop the download.
        val inFlightVersion: String? = try {
            withContext(Dispatchers.IO) { readCurrentTileVersion() }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation is not swallowed as a failed
            // version snapshot.
            throw e
        } catch (e: Exception) {
            Log.w("OfflineMapDownloadVM", "Could not snapshot tile version before download", e)
            null
        }
        val bounds: LatLngBounds = OfflineMapDownloadViewModel.boundsFor(latitude, longitude, spec.tileCount())
        viewModel.repository.startRegionDownload(
            regionName = regionName,
            bounds = bounds,
            minZoom = initialState.minZoom,
            maxZoom = initialState.maxZoom,
            progressFlow = { status -> viewModel.onDownloadStatus(status) },
            onError = { throwable -> viewModel.onDownloadError(regionId, throwable) },
            onProgress = { progress -> viewModel.onDownloadProgress(regionId, progress, inFlightVersion) },
            onComplete = { viewModel.onDownloadComplete(regionId) },
        )
    } catch (e: CancellationException) {
        // Rethrown for the same reason, so that a cancelled start is not shown as a download
        // error.
        throw e
    } catch (e: Exception) {
        Log.e("OfflineMapDownloadVM", "Failed to start download", e)
        viewModel.isDownloading = false
        viewModel.uiState.update {
            it.copy(errorMessage = "Download failed: " + e.message)
        }
    }
}
