package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * collect(collector) for a state machine that passes its own continuation (the collecting bodies
 * of BridgeSuspendLambda); the return is COROUTINE_SUSPENDED while the collection runs.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Flow<T>.collect(collector: FlowCollector<T>, continuation: Continuation<*>): Any? =
	suspend { collect(collector) }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
