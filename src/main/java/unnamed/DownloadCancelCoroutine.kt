/*
 * Cancels the view model's repository download: onCleared logs any exception under TAG, while
 * cancelDownloadSilently catches and discards it.
 */
package unnamed

import android.util.Log

class DownloadCancelCoroutine(
    private val viewModel: BrowserViewModel,
){
    suspend fun onCleared() {
        try {
            viewModel.repository.cancelDownload()
        } catch (e: Exception) {
            Log.e(TAG, "Error cancelling download", e)
        }
    }

    /**
     * Same cancellation as onCleared, but without logging a failure.
     */
    suspend fun cancelDownloadSilently() {
        try {
            viewModel.repository.cancelDownload()
        } catch (e: Exception) {
            // Failures are ignored here
        }
    }

    companion object {
        private const val TAG = "NomadNetBrowserVM"
    }
}
