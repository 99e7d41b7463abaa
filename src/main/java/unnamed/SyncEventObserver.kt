package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Follows a source's sync events (BranchingSuspendLambda.syncCollect); the newest one is kept in
 * [lastEvent] by CapturingCollector 4.
 */
class SyncEventObserver(val eventSource: EventSource) {
    fun interface EventSource {
        fun events(): Flow<Any?>
    }

    val lastEvent = MutableStateFlow<Any?>(null)
}
