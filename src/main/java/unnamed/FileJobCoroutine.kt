package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Watches a running request's progress until the fetch cancels it: 1 for a file, whose progress
 * goes into the download state, 2 for a page, whose loading message shows the percentage.
 */
class FileJobCoroutine(
    private val viewModel: BrowserViewModel,
    private val requestId: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (viewModel.requestId == requestId) {
            delay(POLL_MILLIS)
            val progress = try {
                viewModel.repository.requestProgress()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The backend could not tell; the fetch itself reports failures.
                continue
            }
            if (viewModel.requestId != requestId) return
            if (caseIndex == 1) {
                viewModel.pageRequestState.update { (it as Holder).let { d -> if (d.isDownloading) d.copy(progress = progress) else d } }
            } else if (progress > 0f && viewModel.statusState.getValue() is LoadingStatus) {
                viewModel.statusState.setValue(LoadingStatus("Downloading page... " + (progress * 100).toInt() + "%"))
            }
        }
    }

    companion object {
        private const val POLL_MILLIS = 500L
    }
}
