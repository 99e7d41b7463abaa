package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.first

/**
 * Hands out the backend once it is connected (InterfaceDiscoveryJob 0 tells it that a
 * conversation is open); the caller is the compiled form, handing its own continuation.
 */
class ConnectionProvider(private val backend: ConnectionResult) {
    fun getConnection(continuation: Continuation<Any?>): Any? =
        (suspend {
            backend.isConnectedFlow.first { it }
            backend
        }).startCoroutineUninterceptedOrReturn(continuation)
}

/** The messaging side of the backend, where the open conversation is told. */
fun ConnectionResult.getService(): LxmfApi = lxmfApi()
