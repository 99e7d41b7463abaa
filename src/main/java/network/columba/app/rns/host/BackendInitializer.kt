package network.columba.app.rns.host

import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ConnectionResult

/** Starts the stack of the service's local backend; a failed start is thrown to the caller. */
class BackendInitializer {
    val initialized = AtomicBoolean(false)

    suspend fun initialize(backend: ConnectionResult) {
        backend.coreApi().start().getOrThrow()
        initialized.set(true)
    }
}
