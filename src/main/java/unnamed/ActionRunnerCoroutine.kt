package unnamed

import androidx.compose.foundation.MutatePriority
import kotlinx.coroutines.withTimeout

private suspend fun ActionOwner.runAction(
    value: Any?,
    handler: ActionHandler,
) {
    setPendingValue(value)
    runWhile({ isPending }) { handler.handle(this@runAction) }
}

private suspend fun TaskRunner.runTask(
    target: TaskTarget,
    block: suspend (Any?) -> Any?,
): Any? = run(target, block)

/**
 * Waits up to 1500 ms for the request. The finally block dismisses after success, timeout or
 * cancellation, except under PreventUserInput.
 */
private suspend fun DismissibleState.showWithTimeout(
    request: ShowRequest,
    priority: MutatePriority,
) {
    try {
        withTimeout(1500L) { request.await() }
    } finally {
        if (priority != MutatePriority.PreventUserInput) {
            dismiss()
        }
    }
}
