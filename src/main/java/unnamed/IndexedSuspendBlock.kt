package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * The protocol's suspend block of ServiceProvider 7, launched on the protocol's scope once the
 * stack runs (index 4): it starts the announce job of this start.
 */
class IndexedSuspendBlock(
    val index: Int,
    // Java callers pass the continuation slot of a coroutine lambda, always null.
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val protocol: NativeReticulumProtocol,
) : Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        val body: suspend () -> Any? = { protocol.announceScheduler.announceJob.start() }
        return body.startCoroutineUninterceptedOrReturn(completion)
    }
}
