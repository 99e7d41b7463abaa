/*
 * Implements the transport admin API in the UI process by calling the backend's IRnsTransportAdmin
 * binder. Event flows are callbackFlows shared on scope with WhileSubscribed: the first collector
 * starts the upstream, and the upstream stops when no collectors remain. The shareIn replays
 * nothing, so a late collector sees only new events. Most queries go through the await helpers,
 * each of which passes its lambda argument it as the remote call's last parameter and returns what
 * the helper yields.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn
import network.columba.app.rns.ipc.IRnsTransportAdmin
import network.columba.app.rns.ipc.callback.IRnsStringEventCallback
import network.columba.app.rns.ipc.callback.IRnsUnitEventCallback

/**
 * TransportAdminApi in the UI process, over the backend's IRnsTransportAdmin. Each event flow
 * registers one observer with the backend while it has collectors.
 */
class TransportAdminClient(
    val remote: IRnsTransportAdmin,
    private val scope: CoroutineScope,
) : TransportAdminApi {
    override val interfaceStatusChanged: Flow<Unit> =
        callbackFlow {
            val callback = object : IRnsUnitEventCallback.Stub() {
                override fun onEvent() {
                    // trySend does not suspend, so an event that finds the channel full is dropped
                    // instead of blocking the binder thread; the event carries no data, only the
                    // fact that the status changed.
                    trySend(Unit)
                }
            }
            observe(callback, remote::registerInterfaceStatusChangedObserver, remote::unregisterInterfaceStatusChangedObserver)
        }.shareIn(scope, SharingStarted.WhileSubscribed())

    override val bleConnections: Flow<String?> =
        stringEventFlow({ remote.registerBleConnectionsObserver(it) }, { remote.unregisterBleConnectionsObserver(it) })

    override val debugInfo: Flow<String?> =
        stringEventFlow({ remote.registerDebugInfoObserver(it) }, { remote.unregisterDebugInfoObserver(it) })

    override val interfaceStatus: Flow<String?> =
        stringEventFlow({ remote.registerInterfaceStatusObserver(it) }, { remote.unregisterInterfaceStatusObserver(it) })

    override val reactionReceived: Flow<String?> =
        stringEventFlow({ remote.registerReactionReceivedObserver(it) }, { remote.unregisterReactionReceivedObserver(it) })

    /**
     * This is the only method that calls the remote without an await helper, so it returns as soon
     * as that call returns.
     */
    override suspend fun setBatteryProfile(profile: BatteryProfile) = remote.setBatteryProfile(profile)

    override suspend fun reloadInterfaces(interfaces: List<InterfaceConfig2>): Bundle =
        awaitBundle { remote.reloadInterfaces(interfaces, it) }

    /**
     * The setters wait on the reply bundle but discard it, so callers learn only that the call
     * finished.
     */
    override suspend fun setDiscoveryEnabled(enabled: Boolean) {
        awaitBundle { remote.setDiscoveryEnabled(enabled, it) }
    }

    override suspend fun setAutoconnectLimit(maxConnections: Int) {
        awaitBundle { remote.setAutoconnectLimit(maxConnections, it) }
    }

    override suspend fun setAutoconnectIfacOnly(enabled: Boolean) {
        awaitBundle { remote.setAutoconnectIfacOnly(enabled, it) }
    }

    override suspend fun getDiscoveredInterfaces(): Bundle = awaitBundle { remote.getDiscoveredInterfaces(it) }

    override suspend fun isDiscoveryEnabled(): Boolean = awaitBool { remote.isDiscoveryEnabled(it) }

    override suspend fun getAutoconnectedEndpoints(): Iterable<String> = awaitStringList { remote.getAutoconnectedEndpoints(it) }

    /**
     * isTransportRunning, inherited from the interface, asks isHostingSharedInstance first and
     * asks this only on false, so it costs one or two remote calls.
     */
    override suspend fun isSharedInstanceAvailable(): Boolean = awaitBool { remote.isSharedInstanceAvailable(it) }

    override suspend fun isHostingSharedInstance(): Boolean = awaitBool { remote.isHostingSharedInstance(it) }

    override suspend fun getDebugInfo(): Bundle = awaitBundle { remote.getDebugInfo(it) }

    override suspend fun getFailedInterfaces(): Bundle = awaitBundle { remote.getFailedInterfaces(it) }

    override suspend fun getInterfaceStats(interfaceName: String): Bundle = awaitBundle { remote.getInterfaceStats(interfaceName, it) }

    override suspend fun reconnectRNodeInterface(): Bundle = awaitBundle { remote.reconnectRNodeInterface(it) }

    override suspend fun getRNodeRssi(): Int = awaitInt { remote.getRNodeRssi(it) }

    /**
     * serviceConnectedFlow is not overridden, so collectors get a single true from this client.
     */
    override suspend fun getBleConnectionDetails(): String? = awaitString { remote.getBleConnectionDetails(it) }

    // ObserverRegistration variant 1 registers a string-event observer.
    @Suppress("UNCHECKED_CAST")
    private fun stringEventFlow(
        register: (IRnsStringEventCallback) -> Unit,
        unregister: (IRnsStringEventCallback) -> Unit,
    ): Flow<String?> =
        callbackFlow<String?> {
            // ObserverRegistration takes untyped callbacks and a ProducerScope<Any?>, so the typed
            // register and unregister calls are wrapped in casts and this scope is cast unchecked.
            ObserverRegistration({ cb: Any? -> register(cb as IRnsStringEventCallback) }, { cb: Any? -> unregister(cb as IRnsStringEventCallback) }, 1)
                .invoke(this as ProducerScope<Any?>)
        }.shareIn(scope, SharingStarted.WhileSubscribed())
}
