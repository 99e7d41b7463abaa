package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flows built from one held value, merged into one class; kind 5 emits the value once (flowOf). */
class Flow2Holder(private val kind: Int, private val value: Any?) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            5 -> collector.emit(value)
            else -> throw IllegalArgumentException("No held-value flow of kind $kind")
        }
    }
}
