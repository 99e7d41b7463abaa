package unnamed

import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Announces heard by the transport: the handler stores them on the transport's thread, and
 * AnnounceJob 4 hands them on to [announces] from the protocol's scope.
 */
class AnnounceStore {
    private val pending = ConcurrentLinkedQueue<AnnounceInfo>()

    @JvmField
    val announces = MutableSharedFlow<AnnounceInfo>(extraBufferCapacity = 64)

    fun store(announce: AnnounceInfo) {
        pending.add(announce)
    }

    /** Emits every stored announce, oldest first. */
    suspend fun emitPending() {
        while (true) {
            val announce = pending.poll() ?: return
            announces.emit(announce)
        }
    }
}
