/*
 * Runs a block through TaskRunner.mutate at the given priority, and runs a request capped at 1500
 * ms before dismissing the state.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatePriority as TaskTarget
import androidx.compose.foundation.MutatorMutex as TaskRunner
import androidx.compose.material3.TooltipState as DismissibleState
import kotlinx.coroutines.withTimeout

private suspend fun TaskRunner.runTask(
    target: TaskTarget,
    block: suspend () -> Any?,
): Any? = mutate(target, block)

private suspend fun DismissibleState.showWithTimeout(
    request: suspend () -> Unit,
    priority: MutatePriority,
) {
    try {
        withTimeout(1500L) { request() }
    } finally {
        // The finally block also runs when withTimeout throws on expiry, so dismissal follows a
        // timeout too, except under PreventUserInput.
        if (priority != MutatePriority.PreventUserInput) {
            dismiss()
        }
    }
}
