/*
 * Maps each relay load state to its relay; Loading and a Loaded state without a relay both emit
 * null.
 */
package network.columba.app.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoadedRelayFlow(
    private val upstream: Flow<RelayLoadState>,
) : Flow<RelayInfo?> {
    override suspend fun collect(collector: FlowCollector<RelayInfo?>) {
        upstream.collect { state -> collector.emit((state as? RelayLoadState.Loaded)?.relay) }
    }
}
