package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

/** The callers' name for kotlinx-coroutines FlowCollector. */
typealias EmitTarget = FlowCollector<Any?>

/** The same collector as the merged emitting body (BridgeSuspendLambda 26) names it. */
typealias ValueEmitter = FlowCollector<Any?>

/** emit(value) for a state machine that passes its own continuation. */
fun FlowCollector<Any?>.emit(value: Any?, continuation: Continuation<Unit>): Any? =
	suspend { emit(value) }.startCoroutineUninterceptedOrReturn(continuation)
