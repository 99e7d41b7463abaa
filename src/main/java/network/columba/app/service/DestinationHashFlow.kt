/*
 * Maps each relay emitted upstream to its destination hash, passing null through when the relay is
 * null.
 */
package network.columba.app.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DestinationHashFlow(
    private val upstream: Flow<RelayInfo?>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect { relay: RelayInfo? -> collector.emit(relay?.destinationHash) }
    }
}
