/*
 * Turns each list of stored propagation nodes from the upstream flow into an
 * AvailableRelaysState.Loaded and emits it at once, so every downstream collect starts its own
 * upstream collection.
 */
package network.columba.app.service

import android.util.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.PropagationNodeEntity

internal class AvailableRelaysFlow(
    private val upstream: Flow<List<PropagationNodeEntity>>,
) : Flow<AvailableRelaysState.Loaded> {
    override suspend fun collect(collector: FlowCollector<AvailableRelaysState.Loaded>) {
        upstream.collect { allTopNodes ->
            Log.d(
                "PropagationNodeManager",
                "availableRelays: got ${allTopNodes.size} top propagation nodes from DB",
            )
            // Every relay is marked not auto-selected, and distinctBy keeps only the first node
            // per destination hash, so [A, B, A] becomes [A, B] in list order.
            val relays =
                allTopNodes
                    .map { node ->
                        RelayInfo(
                            destinationHash = node.destinationHash,
                            displayName = node.displayName,
                            hops = node.hops,
                            isAutoSelected = false,
                            lastSeenTimestamp = node.lastSeenTimestamp,
                        )
                    }.distinctBy { it.destinationHash }
            collector.emit(AvailableRelaysState.Loaded(relays))
        }
    }
}
