/*
 * Performs one fetch through the view model's repository and routes the outcome into the view
 * model's state. Mode 0 downloads with a 120-second timeout and no form data, and any other mode
 * loads a page with a 60-second timeout and the optional form data. After the fetch, each path
 * calls the view model's cancel method for its requestId and drops the result once the view
 * model's requestId has moved on. Thrown exceptions go to failDownload or failPage, while a failed
 * Result is written as an error state.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

/**
 * Coroutine that fetches a remote page or file for the browser view model.
 *
 * Two modes:
 * Page: fetch, parse, cache and display the page
 * File: fetch and publish the received file to the download state
 * */
class PageFetchCoroutine(
    private val mode: Int,       // 0 = file, non-zero = page
    private val viewModel: BrowserViewModel,
    private val destinationHash: String,
    private val path: String,
    private val requestId: Int,
    private val formData: String? = null, // a form's fields, sent with a page request
) {

    suspend fun run() {
        if (mode == 0) downloadFile() else loadPage()
    }

    private suspend fun downloadFile() {
            // Exceptions thrown by the fetch call are handled here, apart from a failed Result.
            // Cancellation is rethrown first, so a cancelled job publishes no error.
            val fileResult = try {
                viewModel.repository.fetchResource(destinationHash, path, null, timeoutSeconds = 120f)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                failDownload(e)
                return
            }
            try {
                viewModel.cancelFileJob(requestId)
                // A newer request has replaced this one
                if (viewModel.requestId != requestId) return
                val error = fileResult.exceptionOrNull()
                if (error == null) {
                    val result = fileResult.getOrThrow()
                    // A non-file response in download mode is shown as a page. The request state
                    // is reset to an empty Holder, and unlike loadPage the page is not cached.
                    if (result.responseType == "file") {
                        // The server's filename wins, and otherwise the name comes from the
                        // request path.
                        val existingFilename = result.fileName ?: StringUtils.fileNameFromPath(path)
                        viewModel.pageRequestState.value = Holder(
                            existingFilename = existingFilename,
                            fileData = result.fileData,
                            result = result.fileSize
                        )
                    } else {
                        viewModel.pageRequestState.value = Holder()
                        viewModel.currentDestination = destinationHash
                        viewModel._showPage(PageParser.parse(result.content), result.resolvedPath, destinationHash)
                    }
                } else {
                    setDownloadError(error)
                }
            } catch (e: Exception) {
                failDownload(e)
            }
    }
    private fun failDownload(e: Exception) {
            viewModel.cancelFileJob(requestId)
            Log.e("NomadNetBrowserVM", "Error downloading file", e)
            setDownloadError(e)
    }

    private fun setDownloadError(e: Throwable) {
        val reason = e.message ?: "Download failed"
        // Only progress and the error message change, so the current Holder's filename and data
        // are kept. A null message becomes "Download failed".
        viewModel.pageRequestState.update { (it as Holder).copy(progress = 0f, errorMessage = reason) }
    }
    private suspend fun loadPage() {
        val fileResult = try {
            viewModel.repository.fetchResource(destinationHash, path, formData, timeoutSeconds = 60f)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            failPage(e)
            return
        }
        try {
            viewModel.cancelPageJob(requestId)
            // A newer request has replaced this one
            if (viewModel.requestId != requestId) return

            val error = fileResult.exceptionOrNull()
            if (error == null) {
                val result = fileResult.getOrThrow()
                // A file returned to a page request stops the loading indicator and reports an
                // error. The file is still handed to the download state.
                if (result.responseType == "file") {
                    viewModel.pageLoadingState.value = false
                    viewModel.statusState.value = PageError("Server returned a file instead of a page")
                    val existingFilename = result.fileName ?: StringUtils.fileNameFromPath(path)
                    viewModel.pageRequestState.value = Holder(
                        existingFilename = existingFilename,
                        fileData = result.fileData,
                        result = result.fileSize
                    )
                    return
                }
                viewModel.currentDestination = destinationHash
                val parsed = PageParser.parse(result.content)
                // The page is cached under the resolved path with its parsed title before it is
                // shown.
                viewModel.linkResolver.cachePage(destinationHash, result.resolvedPath, result.content, parsed.title)
                viewModel._showPage(parsed, result.resolvedPath, destinationHash)
            } else {
                viewModel.pageLoadingState.value = false
                viewModel.statusState.value = PageError(error.message ?: "Unknown error")
            }
        } catch (e: Exception) {
            failPage(e)
        }
    }
    private fun failPage(e: Exception) {
            viewModel.cancelPageJob(requestId)
            // An error is shown only while this request is still the current one, so a stale
            // request cannot overwrite a newer page's status.
            if (viewModel.requestId == requestId) {
                viewModel.pageLoadingState.value = false
                Log.e("NomadNetBrowserVM", "Error loading page", e)
                viewModel.statusState.value = PageError(e.message ?: "Unknown error")
            }
    }
}
