package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend blocks by index. 0: the map deletes a peer's marker (ActionDispatcher 26); 12: the
 * browser's start: a transfer left running by an earlier browser is cancelled, quietly.
 */
class SuspendBlockContinuation(
    private val caseIndex: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val capture: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> (capture as MarkerDeletion).deleteMarker(argument as String)
            12 -> DownloadCancelCoroutine(capture as BrowserViewModel).cancelDownloadSilently()
            else -> throw IllegalStateException("SuspendBlockContinuation case $caseIndex")
        }
    }

    /** The second captured value of a block that takes two (0: the marker's destination hash). */
    private var argument: Any? = null

    constructor(capture: Any?, argument: Any?, completion: Continuation<*>?, caseIndex: Int) : this(caseIndex, completion, capture) {
        this.argument = argument
    }
}
