package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** 5: the browser's page request that carries form data (BrowserViewModel.showCachedPage). */
class AnnounceJob(
    private val viewModel: BrowserViewModel,
    private val destinationHash: String,
    private val path: String,
    private val formData: String,
    private val requestId: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PageFetchCoroutine(1, viewModel, destinationHash, path, requestId, formData).run()
    }
}
