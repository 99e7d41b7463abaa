package unnamed

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import network.columba.app.rns.host.rnode.KotlinRNodeBridge
import network.columba.app.rns.host.usb.KotlinUSBBridge
import network.reticulum.interfaces.Interface
import network.reticulum.interfaces.InterfaceAdapter
import network.reticulum.interfaces.rnode.RNodeInterface
import network.reticulum.transport.Transport

/** The scope the interface manager's work runs in; it lives as long as the service's process. */
class ServiceScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Default)

/**
 * The stack interfaces the service runs, by name (ReceiverStateHandler 3 and 4): an interface is
 * attached to the transport under its name, an RNode one is started on the IO dispatcher, and an
 * RNode that is not online is recovered until it is.
 */
object InterfaceManager {
    @JvmField val scope = ServiceScope()

    @JvmField val interfaces = ConcurrentHashMap<String, Interface>()

    private val recovering = ConcurrentHashMap<String, Boolean>()

    /** Told each time the set of running interfaces changes. */
    @JvmField val listeners = CopyOnWriteArrayList<() -> Unit>()

    /** The interface runs under its name, in the transport; one running under that name before is taken down. */
    @JvmStatic
    fun attachInterface(name: String, iface: Interface) {
        interfaces.put(name, iface)?.takeIf { it !== iface }?.let(::detach)
        Transport.registerInterface(InterfaceAdapter.getOrCreate(iface))
        notifyListeners()
    }

    fun notifyListeners() = listeners.forEach { it() }

    /** Starts the RNode interface built from the config, on the IO dispatcher (ReceiverStateHandler 4). */
    fun startRNode(config: RNodeConfig) {
        val port = config.targetDeviceName.ifBlank { "${config.tcpHost}:${config.tcpPort}" }
        val iface = RNodeInterface(config.name, port, config.frequency, config.bandwidth, config.txPower, config.spreadingFactor, config.codingRate)
        // A radio over Bluetooth LE is reached through the app's RNode bridge (its GATT link)
        if (config.connectionMode == "ble") iface.link = KotlinRNodeBridge(InterfaceRegistry.context).apply { deviceName = config.targetDeviceName }
        // One over USB carries its KISS frames over the serial link that radio setup and flashing use
        if (config.connectionMode == "usb") iface.link = KotlinUSBBridge(InterfaceRegistry.context!!).radioLink(config.targetDeviceName)
        ReceiverStateHandler(2, this, InterfaceManager::class.java, "startRNode", "startRNode(Lnetwork/columba/app/rns/api/model/InterfaceConfig\$RNode;Lnetwork/reticulum/interfaces/rnode/RNodeInterface;)V", 0, 4)
            .invoke(config, iface)
    }

    /** One recovery at a time per interface: it takes the interface down and starts it again until it is online. */
    fun ensureRNodeRecovery(config: RNodeConfig) {
        if (recovering.putIfAbsent(config.name, true) != null) return
        scope.launch {
            InterfaceRecoveryCoroutine(interfaces, config, { name -> interfaces.remove(name)?.let(::detach) }, ::startRNode, recovering)
                .invokeSuspend(this)
        }
    }

    /** Takes every interface down (the stack's interfaces are being replaced), with their watchers and recoveries. */
    fun detachAll() {
        scope.coroutineContext.cancelChildren()
        for (name in interfaces.keys.toList()) interfaces.remove(name)?.let(::detach)
        notifyListeners()
    }

    private fun detach(iface: Interface) {
        Transport.deregisterInterface(InterfaceAdapter.getOrCreate(iface))
        iface.detach()
    }
}

/**
 * Starts an RNode interface (ReceiverStateHandler 4): once started it runs under its name and the
 * listeners are told; one that does not come online is handed to the recovery.
 */
class RNodeStartTask(
    private val interfaces: ConcurrentHashMap<*, *>,
    private val config: RNodeConfig,
    private val rnodeInterface: RNodeInterface,
    private val notifyListeners: () -> Unit,
    private val ensureRecovery: (RNodeConfig) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            rnodeInterface.start()
            InterfaceManager.attachInterface(config.name, rnodeInterface)
        } catch (e: Exception) {
            Log.e("InterfaceManager", "Failed to start RNode interface ${config.name}", e)
        }
        notifyListeners()
        if (interfaces[config.name] !== rnodeInterface || !rnodeInterface.online.value) {
            Log.w("InterfaceManager", "RNode interface ${config.name} is not online: ${rnodeInterface.status}")
            ensureRecovery(config)
        } else {
            // Watched while it runs: going offline tells the listeners and starts the recovery (ServiceCallbackLambda 0)
            val watcher = ServiceCallbackLambda(interfaces, config, rnodeInterface, OfflineNotifier { notifyListeners() },
                RecoveryCallback { ensureRecovery(it as RNodeConfig) })
            InterfaceManager.scope.launch { watcher.invoke(this) }
        }
    }
}
