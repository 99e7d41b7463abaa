package unnamed

import android.content.Context
import android.util.Log
import java.io.File
import network.columba.app.rns.host.ble.bridge.KotlinBLEBridge
import network.reticulum.interfaces.auto.AutoInterface
import network.reticulum.interfaces.ble.BLEInterface
import network.reticulum.interfaces.tcp.TCPClientInterface
import network.reticulum.interfaces.tcp.TCPServerInterface
import org.json.JSONObject

/**
 * Builds the stack's interfaces from their configurations and runs them through the interface
 * manager; shutdownInterfaces takes them all down.
 */
object InterfaceRegistry {
    @JvmField
    var context: Context? = null

    @JvmField
    var dataDir: File? = null

    /** The protocols whose interfaces are up; interfaces reach the stack's services through them. */
    @JvmField
    val activeServices: MutableList<NativeReticulumProtocol> = mutableListOf()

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
            // Runs under its name in the transport, beside the RNode ones (ReceiverStateHandler 3)
            ReceiverStateHandler(2, InterfaceManager, InterfaceManager::class.java, "attachInterface",
                "attachInterface(Ljava/lang/String;Lnetwork/reticulum/interfaces/Interface;)V", 0, 3).invoke(config.name, iface)
        }
    }

    /** Takes down every interface the manager runs, these and the RNode ones. */
    fun shutdownInterfaces() {
        InterfaceManager.detachAll()
    }
}
