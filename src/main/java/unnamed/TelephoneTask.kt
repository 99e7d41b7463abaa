package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * The telephone's coroutine bodies, launched on its scope; kind 1 rings the incoming call in its
 * cadence until it is answered or hung up.
 */
class TelephoneTask(
    val telephone: Telephone,
    completion: Continuation<*>?,
    val kind: Int,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val body: suspend () -> Unit = {
            PollingLoop(1, telephone).run(Unit)
        }
        return body.startCoroutineUninterceptedOrReturn(completion)
    }
}
