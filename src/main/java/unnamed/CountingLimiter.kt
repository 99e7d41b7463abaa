/*
 * Drops incoming values while the shared limit counter is below target, incrementing it once per
 * dropped value, then forwards every later value downstream.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class CountingLimiter(private val limit: IntValue, private val target: Int, private val flow: FlowCollector<Any?>): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (limit.value >= target) {
            flow.emit(value)
            return
        }

        limit.value++
    }
}
