package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex

/**
 * GATT server operations waiting for their callback, keyed by what they wait on (a central's
 * address for a notification). One per key: Android sends the next one only after the callback.
 */
class OperationRegistry {
    class PendingOperation(val continuation: Continuation<Boolean>)

    val lock = Mutex()
    val pending = mutableMapOf<String, PendingOperation>()

    // Emitted when an operation ends, so a sender waiting for its key's slot can try again
    val signal = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}
