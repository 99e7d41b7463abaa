package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import network.columba.app.service.IdentityResolutionManager
import network.columba.app.service.PropagationNodeManager

/** setManualRelay(hash) for a state machine that passes its own continuation (AnnounceDeleteCoroutine 1). */
fun PropagationNodeManager.setManualRelay(destinationHash: String, continuation: Continuation<Any?>): Any? =
    suspend { setManualRelay(destinationHash) }.startCoroutineUninterceptedOrReturn(continuation)

/** requestPathForContact(hash) for a state machine that passes its own continuation (AnnounceDeleteCoroutine 2). */
fun IdentityResolutionManager.requestPathForContact(destinationHash: String, continuation: Continuation<Any?>): Any? =
    suspend { requestPathForContact(destinationHash) }.startCoroutineUninterceptedOrReturn(continuation)
