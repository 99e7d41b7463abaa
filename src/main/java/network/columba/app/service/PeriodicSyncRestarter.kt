/*
 * Collector that ignores the emitted integer and calls startPeriodicSync on the manager for every
 * value, logging each restart.
 */
package network.columba.app.service

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal class PeriodicSyncRestarter(
    private val manager: PropagationNodeManager,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        Log.d("PropagationNodeManager", "Restarting periodic sync with new settings")
        manager.startPeriodicSync()
    }
}
