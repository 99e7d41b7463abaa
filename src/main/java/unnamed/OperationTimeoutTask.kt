/*
 * After 5 seconds, takes manager.lock, removes the pending entry under operationKey and, if it was
 * still there, resumes its continuation with a TimeoutException. An entry already removed is left
 * alone, and signal is emitted after unlocking in either case.
 */
package unnamed

import java.util.concurrent.TimeoutException
import kotlinx.coroutines.delay

class OperationTimeoutTask(
    private val manager: OperationRegistry,
    private val operationKey: String,
    private val description: Any,
) {

    private val timeoutMillis = 5000L

    suspend operator fun invoke() {
        delay(timeoutMillis)
        val mutex = manager.lock
        mutex.lock()
        try {
            val entry = manager.pending.remove(operationKey)
            if (entry != null) {
                val continuation = entry.continuation
                val error = TimeoutException(
                    "Operation timed out after ${timeoutMillis}ms: $description",
                )
                continuation.resumeWith(Result.failure(error))
            }
        } finally {
            mutex.unlock()
        }
        manager.signal.tryEmit(Unit)
    }
}
