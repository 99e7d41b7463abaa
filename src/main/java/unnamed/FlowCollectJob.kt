/*
 * Collects the held flow with a FlowCollector2 over the shared source, tagged 1 or 3 by method.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Encapsulates flow collection jobs with identical patterns.
 */
class FlowCollectJob(
    private val flow: Flow<Any?>,
    private val source: FlowSource2,
) {
    suspend fun collectFirst() {
        flow.collect(FlowCollector2(source, 1))
    }

    suspend fun collectThird() {
        flow.collect(FlowCollector2(source, 3))
    }
}
