package unnamed

import kotlin.coroutines.Continuation

/**
 * Suspending blocks of one value merged into one class (their bodies are the functions of
 * DeviceConnectionCoroutine.kt); [kind] selects the body and [capture] is its object.
 * 5: a holder's step runs its pending action (BranchingSuspendLambda 15).
 */
class DeviceConnectionCoroutine(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val capture: Any?,
) : suspend (Int) -> Unit {
    override suspend fun invoke(value: Int) = when (kind) {
        5 -> (capture as HolderState).onStepChanged(value)
        else -> throw IllegalStateException("DeviceConnectionCoroutine kind $kind")
    }
}
