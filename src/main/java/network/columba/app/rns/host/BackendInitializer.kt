package network.columba.app.rns.host

import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import unnamed.ConnectionResult

/** Starts the stack of the service's local backend; a failed start is logged and stays in the stack's Error status. */
class BackendInitializer {
    val initialized = AtomicBoolean(false)

    /**
     * Called by the service's start job (ReticulumServiceJob) with its own continuation; returns
     * COROUTINE_SUSPENDED while the start is under way.
     */
    fun initialize(backend: ConnectionResult, continuation: Continuation<Any?>): Any? =
        suspend { start(backend) }.startCoroutineUninterceptedOrReturn(continuation)

    private suspend fun start(backend: ConnectionResult) {
        backend.coreApi().start()
            .onSuccess { initialized.set(true) }
            .onFailure { Log.e("BackendInitializer", "The stack did not start", it) }
    }
}
