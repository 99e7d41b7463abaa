package unnamed

import android.content.Context
import android.util.Log
import java.io.File
import network.columba.app.rns.host.ble.bridge.KotlinBLEBridge
import network.reticulum.interfaces.InterfaceAdapter
import network.reticulum.interfaces.auto.AutoInterface
import network.reticulum.interfaces.ble.BLEInterface
import network.reticulum.interfaces.tcp.TCPClientInterface
import network.reticulum.interfaces.tcp.TCPServerInterface
import network.reticulum.transport.Transport
import org.json.JSONObject

/**
 * Builds the stack's interfaces from their configurations and registers them with Transport;
 * shutdownInterfaces takes down every interface it registered.
 */
object InterfaceRegistry {
    @JvmField
    var context: Context? = null

    @JvmField
    var dataDir: File? = null

    /** The protocols whose interfaces are up; interfaces reach the stack's services through them. */
    @JvmField
    val activeServices: MutableList<NativeReticulumProtocol> = mutableListOf()

    private val registered = mutableListOf<InterfaceAdapter>()

    fun registerInterfaces(configs: List<InterfaceConfig2>) {
        for (config in configs) {
            if (!config.enabled) continue
            val json = JSONObject(config.configJson.ifBlank { "{}" })
            val iface = when (config.type) {
                "AutoInterface" -> AutoInterface(config.name, json.optString("group_id", ""))
                "TCPClient" -> TCPClientInterface(config.name, json.optString("target_host", ""), json.optInt("target_port", 4242))
                "TCPServer" -> TCPServerInterface(config.name, json.optString("listen_ip", "0.0.0.0"), json.optInt("listen_port", 4242))
                // Android's Bluetooth moves its frames: the bridge scans, connects and serves peers
                "AndroidBLE" -> context?.let { ctx ->
                    BLEInterface(config.name).also { ble ->
                        val identity = activeServices.firstOrNull()?.deliveryDestination?.identity?.hash ?: ByteArray(16)
                        KotlinBLEBridge.getInstance(ctx).attach(ble, identity)
                    }
                }
                // Started, watched and recovered by the interface manager, which registers it itself
                "RNode" -> {
                    InterfaceManager.startRNode(InterfaceConfig.fromRecord(InterfaceRecord(0L, config.name, config.type, true, config.configJson, 0)) as RNodeConfig)
                    null
                }
                else -> {
                    // The other kinds need a device (radio, Bluetooth) set up elsewhere.
                    Log.w("InterfaceRegistry", "No interface built for type ${config.type} (${config.name})")
                    null
                }
            } ?: continue
            iface.start()
            val adapter = InterfaceAdapter.getOrCreate(iface)
            Transport.registerInterface(adapter)
            synchronized(registered) { registered.add(adapter) }
        }
    }

    fun shutdownInterfaces() {
        val adapters = synchronized(registered) { registered.toList().also { registered.clear() } }
        for (adapter in adapters) {
            Transport.deregisterInterface(adapter)
            adapter.iface.detach()
        }
        InterfaceManager.detachAll()
    }
}
