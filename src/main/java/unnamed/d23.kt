package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The callers' name for kotlinx-coroutines coroutineScope: N runs a compiled suspend block in a new scope. */
object d23 {
	suspend fun N(block: Function2<*, *, *>): Any? =
		suspendCoroutineUninterceptedOrReturn { continuation -> CoroutineOps.runScoped(block, continuation) }
}
