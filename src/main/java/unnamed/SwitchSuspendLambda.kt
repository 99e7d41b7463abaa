package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend bodies run with runBlocking; kind 3 is the contacts-only call gate: true when the caller
 * is not a saved contact and its call is to be dropped.
 */
class SwitchSuspendLambda(
    val identityHash: String,
    val settings: CallGateSettings,
    completion: Continuation<*>?,
    val kind: Int,
) : Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        val body: suspend () -> Any? = {
            !settings.isContact(identityHash)
        }
        return body.startCoroutineUninterceptedOrReturn(completion)
    }
}
