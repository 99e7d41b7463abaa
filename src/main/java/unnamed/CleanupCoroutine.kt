package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** 1: the browser's cleanup when its view model is cleared: the running transfer is cancelled. */
class CleanupCoroutine(
    private val viewModel: BrowserViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DownloadCancelCoroutine(viewModel).onCleared()
    }
}
