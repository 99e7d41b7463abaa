package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend blocks by index. 12: the browser's start: a transfer left running by an earlier
 * browser is cancelled, quietly.
 */
class SuspendBlockContinuation(
    private val caseIndex: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val capture: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            12 -> DownloadCancelCoroutine(capture as BrowserViewModel).cancelDownloadSilently()
            else -> throw IllegalStateException("SuspendBlockContinuation case $caseIndex")
        }
    }
}
