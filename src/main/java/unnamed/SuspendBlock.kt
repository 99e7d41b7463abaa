package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import network.columba.app.rns.host.ReticulumService

/**
 * Suspend blocks merged into one class, run by the caller's timeout with its own continuation;
 * kind 18 is the service's LXMF announce after a network change (ReticulumServiceJob 0).
 */
class SuspendBlock(
    val kind: Int,
    completion: Continuation<*>?,
    val service: ReticulumService,
) : Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        val body: suspend () -> Any? = {
            // No display name: the node is announced again under the one it registered.
            service.rnsBackend.coreApi().announce(null).getOrThrow()
        }
        return body.startCoroutineUninterceptedOrReturn(completion)
    }
}
