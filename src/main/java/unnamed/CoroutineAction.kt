package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Merged suspend action chosen by kind; 4: turns on what the switch of ActionDispatcher 6 controls. */
class CoroutineAction(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val target: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            4 -> (target as ScopeProvider).enable()
            else -> throw IllegalArgumentException("CoroutineAction $kind")
        }
    }
}
