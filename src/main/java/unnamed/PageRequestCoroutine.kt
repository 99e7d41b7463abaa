package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The browser's fetch of a page (1) or a file (0), run by PageFetchCoroutine. */
class PageRequestCoroutine(
    private val viewModel: BrowserViewModel,
    private val destinationHash: String,
    private val path: String,
    private val requestId: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PageFetchCoroutine(caseIndex, viewModel, destinationHash, path, requestId).run()
    }
}
