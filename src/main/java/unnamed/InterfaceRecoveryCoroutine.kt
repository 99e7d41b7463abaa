/*
 * Keeps retrying to bring one named RNode interface back online while the scope is active. Each
 * round reports a disconnect for an existing offline entry, asks onRecover to rebuild it, then
 * polls every 500 ms for up to 12 s. If it is still offline, the loop waits 5 s and repeats. The
 * name's entry in recovering is removed on every exit, including cancellation.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.CoroutineScope
import network.reticulum.interfaces.Interface
import java.util.concurrent.ConcurrentHashMap

class InterfaceRecoveryCoroutine(
    private val interfaces: ConcurrentHashMap<String, Interface>,
    private val nodeConfig: NodeConfig,
    private val onDisconnect: (String) -> Unit,
    private val onRecover: (NodeConfig) -> Unit,
    private val recovering: ConcurrentHashMap<String, Boolean>
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        try {
            recovery@ while (scope.isActive) {
                val name = nodeConfig.name
                val iface = interfaces[name]
                // A missing interface or an online value other than true counts as offline.
                if (iface?.online?.value == true) {
                    break
                }
                if (iface != null) {
                    onDisconnect(name)
                }
                Log.i("NativeInterfaceFactory", "Recovering RNode interface: $name")
                onRecover(nodeConfig)

                // Wait up to 12 s for the interface to come online.
                var waited = 0L
                // This gives at most 24 polls of 500 ms; break@recovery leaves the outer loop, not
                // just this one.
                while (waited < 12_000L && scope.isActive) {
                    val currentIface = interfaces[nodeConfig.name]
                    if (currentIface?.online?.value == true) {
                        break@recovery
                    }
                    delay(500L)
                    waited += 500L
                }
                // Attempt did not come online — wait 5 s, then retry.
                android.util.Log.w(
                    "NativeInterfaceFactory",
                    "RNode recovery attempt did not come online yet: ${nodeConfig.name}; retrying",
                )
                kotlinx.coroutines.delay(5_000L)
            }
        } finally {
            recovering.remove(nodeConfig.name)
        }
    }
}
