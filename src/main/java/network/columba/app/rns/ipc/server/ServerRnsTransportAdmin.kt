package network.columba.app.rns.ipc.server

import android.os.Bundle
import android.os.RemoteCallbackList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import network.columba.app.rns.ipc.IRnsTransportAdmin
import network.columba.app.rns.ipc.callback.IRnsBoolCallback
import network.columba.app.rns.ipc.callback.IRnsIntCallback
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.callback.IRnsStringCallback
import network.columba.app.rns.ipc.callback.IRnsStringEventCallback
import network.columba.app.rns.ipc.callback.IRnsStringListCallback
import network.columba.app.rns.ipc.callback.IRnsUnitEventCallback
import unnamed.BatteryProfile
import unnamed.BridgeSuspendLambda
import unnamed.CallbackUtils
import unnamed.CoroutineLauncher
import unnamed.InterfaceConfig2
import unnamed.MultiTaskCoroutine
import unnamed.TransportAdminApi
import unnamed.deliverIntCallback
import unnamed.deliverStringCallback
import unnamed.transportAdminCall

/**
 * Binder side of IRnsTransportAdmin. Calls run on [scope] and answer through their callback; each
 * observer list gets every event of the matching stream of [impl].
 */
class ServerRnsTransportAdmin(
    @JvmField val impl: TransportAdminApi,
    private val scope: CoroutineScope,
) : IRnsTransportAdmin.Stub() {
    private val statusChangedObservers = RemoteCallbackList<IRnsUnitEventCallback>()
    private val bleConnectionsObservers = RemoteCallbackList<IRnsStringEventCallback>()
    private val debugInfoObservers = RemoteCallbackList<IRnsStringEventCallback>()
    private val interfaceStatusObservers = RemoteCallbackList<IRnsStringEventCallback>()
    private val reactionObservers = RemoteCallbackList<IRnsStringEventCallback>()

    init {
        scope.launch {
            impl.interfaceStatusChanged.collect { statusChangedObservers.broadcast { it.onEvent() } }
        }
        forward(impl.bleConnections, bleConnectionsObservers)
        forward(impl.debugInfo, debugInfoObservers)
        forward(impl.interfaceStatus, interfaceStatusObservers)
        forward(impl.reactionReceived, reactionObservers)
    }

    override fun setBatteryProfile(profile: BatteryProfile) {
        scope.launch { impl.setBatteryProfile(profile) }
    }

    override fun reloadInterfaces(interfaces: List<InterfaceConfig2>, callback: IRnsResultCallback) =
        scope.answer(callback) { impl.reloadInterfaces(interfaces) }

    override fun setDiscoveryEnabled(enabled: Boolean, callback: IRnsResultCallback) {
        scope.launch { transportAdminCall(callback, this@ServerRnsTransportAdmin, enabled, 0) }
    }

    override fun setAutoconnectLimit(maxConnections: Int, callback: IRnsResultCallback) {
        scope.launch { MultiTaskCoroutine(callback, this@ServerRnsTransportAdmin, maxConnections, 9).invoke(this) }
    }

    override fun setAutoconnectIfacOnly(enabled: Boolean, callback: IRnsResultCallback) {
        scope.launch { transportAdminCall(callback, this@ServerRnsTransportAdmin, enabled, 1) }
    }

    override fun getDiscoveredInterfaces(callback: IRnsResultCallback) = scope.answer(callback) { impl.getDiscoveredInterfaces() }

    override fun isDiscoveryEnabled(callback: IRnsBoolCallback) = answerBool(callback) { impl.isDiscoveryEnabled() }

    override fun getAutoconnectedEndpoints(callback: IRnsStringListCallback) {
        CoroutineLauncher.launch(scope, null, null, BridgeSuspendLambda(callback, null, this, 9), 3)
    }

    override fun isSharedInstanceAvailable(callback: IRnsBoolCallback) = answerBool(callback) { impl.isSharedInstanceAvailable() }

    override fun isHostingSharedInstance(callback: IRnsBoolCallback) = answerBool(callback) { impl.isHostingSharedInstance() }

    override fun getDebugInfo(callback: IRnsResultCallback) = scope.answer(callback) { impl.getDebugInfo() }

    override fun getFailedInterfaces(callback: IRnsResultCallback) = scope.answer(callback) { impl.getFailedInterfaces() }

    override fun getInterfaceStats(interfaceName: String, callback: IRnsResultCallback) =
        scope.answer(callback) { impl.getInterfaceStats(interfaceName) }

    override fun reconnectRNodeInterface(callback: IRnsResultCallback) = scope.answer(callback) { impl.reconnectRNodeInterface() }

    override fun getRNodeRssi(callback: IRnsIntCallback) {
        scope.launch { deliverIntCallback(callback, this@ServerRnsTransportAdmin) }
    }

    override fun getBleConnectionDetails(callback: IRnsStringCallback) {
        scope.launch { deliverStringCallback(callback, this@ServerRnsTransportAdmin) }
    }

    override fun registerInterfaceStatusChangedObserver(callback: IRnsUnitEventCallback) {
        statusChangedObservers.register(callback)
    }

    override fun unregisterInterfaceStatusChangedObserver(callback: IRnsUnitEventCallback) {
        statusChangedObservers.unregister(callback)
    }

    override fun registerBleConnectionsObserver(callback: IRnsStringEventCallback) {
        bleConnectionsObservers.register(callback)
    }

    override fun unregisterBleConnectionsObserver(callback: IRnsStringEventCallback) {
        bleConnectionsObservers.unregister(callback)
    }

    override fun registerDebugInfoObserver(callback: IRnsStringEventCallback) {
        debugInfoObservers.register(callback)
    }

    override fun unregisterDebugInfoObserver(callback: IRnsStringEventCallback) {
        debugInfoObservers.unregister(callback)
    }

    override fun registerInterfaceStatusObserver(callback: IRnsStringEventCallback) {
        interfaceStatusObservers.register(callback)
    }

    override fun unregisterInterfaceStatusObserver(callback: IRnsStringEventCallback) {
        interfaceStatusObservers.unregister(callback)
    }

    override fun registerReactionReceivedObserver(callback: IRnsStringEventCallback) {
        reactionObservers.register(callback)
    }

    override fun unregisterReactionReceivedObserver(callback: IRnsStringEventCallback) {
        reactionObservers.unregister(callback)
    }

    private fun forward(events: Flow<String?>, observers: RemoteCallbackList<IRnsStringEventCallback>) {
        scope.launch { events.collect { value -> observers.broadcast { it.onString(value) } } }
    }

    private fun answerBool(callback: IRnsBoolCallback, body: suspend () -> Boolean) {
        scope.launch {
            try {
                callback.onSuccess(body())
            } catch (e: Throwable) {
                runCatching { callback.onError(CallbackUtils.describeError(e)) }
            }
        }
    }
}
