package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** 12: the browser's start: a transfer left running by an earlier browser is cancelled, quietly. */
class SuspendBlockContinuation(
    @Suppress("UNUSED_PARAMETER") caseIndex: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val capture: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DownloadCancelCoroutine(capture as BrowserViewModel).cancelDownloadSilently()
    }
}
