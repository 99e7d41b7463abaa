/*
 * Debounces an upstream flow with a select loop: upstream values arrive through a channel produced
 * in the given scope, and pendingEmission holds the value waiting to be emitted between
 * iterations. Each pass races a 300 ms timeout, registered only while something is pending,
 * against the next channel receive, and both handler blocks share pendingEmission and the
 * collector. The loop returns once the slot holds CoroutineActive.DONE.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select
import kotlin.jvm.internal.Ref

class DebouncedFlowCollector<T>(
    val timeoutSelector: (T) -> Long,
    val upstream: Flow<T>
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun run(scope: CoroutineScope, collector: FlowCollector<T>) {
        val values = scope.produce<Any?>(block = ProducerBlock(18, null, upstream))
        val pendingEmission = Ref.ObjectRef<Any?>()
        while (true) {
            val pending = pendingEmission.element
            if (pending === CoroutineActive.DONE) return
            var timeoutMillis = 0L
            if (pending != null) {
                // Fixed debounce window of 300 ms.
                timeoutMillis = 300L
                require(timeoutMillis >= 0L) { "Debounce timeout should not be negative" }
                if (timeoutMillis == 0L) {
                    val current = pendingEmission.element
                    @Suppress("UNCHECKED_CAST")
                    collector.emit((if (current === CoroutineActive.NULL_VALUE) null else current) as T)
                    pendingEmission.element = null
                }
            }
            select<Unit> {
                if (pendingEmission.element != null) {
                    onTimeout(timeoutMillis, DebounceTimeoutBlock(collector, pendingEmission, null, 5))
                }
                values.onReceiveCatching(DebounceReceiveBlock(pendingEmission, collector, null, 9))
            }
        }
    }
}
