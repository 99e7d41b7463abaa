/*
 * Builds a FlowSource2 from the flag and the caller's coroutine context, then suspends until the
 * supplied block finishes with it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState

class ScopedBlockCoroutine(
    val block: suspend (FlowSource2) -> Unit,
    val flag: MutableState<Any?>,
    val variant: Int
) {

    // Every variant runs the same block.
    suspend operator fun invoke(scope: CoroutineScope) {
        val flowSource = FlowSource2(flag, scope.coroutineContext)
        block(flowSource)
    }
}
