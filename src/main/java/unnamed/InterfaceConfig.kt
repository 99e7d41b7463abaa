package unnamed

import org.json.JSONObject

/**
 * One configured network interface: its kind with that kind's own settings. It is stored as an
 * InterfaceRecord (the type id, and the settings as JSON under the keys the interface cards and
 * the stack read) and handed to the running stack as an InterfaceConfig2.
 */
sealed class InterfaceConfig {
    abstract val name: String
    abstract val enabled: Boolean

    /** The type id kept in the record ("AutoInterface", "TCPClient", ...). */
    abstract val type: String

    /** Puts this kind's settings into [json]. */
    protected abstract fun putSettings(json: JSONObject)

    fun settingsJson(): String = JSONObject().also { putSettings(it) }.toString()

    fun toRecord(id: Long = 0L, displayOrder: Int = 0): InterfaceRecord =
        InterfaceRecord(id, name, type, enabled, settingsJson(), displayOrder)

    fun toParcel(): InterfaceConfig2 = InterfaceConfig2(name, type, enabled, settingsJson())

    companion object {
        /** The config a stored record holds; null for a type id this app does not know. */
        @JvmStatic
        fun fromRecord(record: InterfaceRecord): InterfaceConfig? {
            val json = JSONObject(record.configJson.ifBlank { "{}" })
            val name = record.name
            val enabled = record.enabled
            return when (record.type) {
                "AutoInterface" -> AutoInterfaceConfig(
                    name, enabled, json.optString("group_id", ""), json.optString("discovery_scope", "link"),
                )
                "TCPClient" -> TcpClientConfig(
                    name, enabled, json.optString("target_host", ""), json.optInt("target_port", 4242),
                )
                "TCPServer" -> TcpServerConfig(
                    name, enabled, json.optString("listen_ip", "0.0.0.0"), json.optInt("listen_port", 4242),
                )
                "UDP" -> UdpConfig(
                    name, enabled, json.optString("listen_ip", "0.0.0.0"), json.optInt("listen_port", 4242),
                )
                "AndroidBLE" -> AndroidBleConfig(
                    name, enabled, json.optString("device_name", ""), json.optInt("max_connections", 7),
                )
                "RNode" -> RNodeConfig(
                    name, enabled, json.optString("connection_mode", "classic"),
                    json.optString("target_device_name", ""), json.optString("tcp_host", ""),
                    json.optInt("tcp_port", 7633), json.optLong("frequency", 0L), json.optLong("bandwidth", 0L),
                    json.optInt("tx_power", 0), json.optInt("spreading_factor", 0), json.optInt("coding_rate", 0),
                )
                else -> null
            }
        }
    }
}

/** Finds peers on the local network by multicast; a group id keeps separate meshes apart. */
data class AutoInterfaceConfig(
    override val name: String,
    override val enabled: Boolean = true,
    val groupId: String = "",
    val discoveryScope: String = "link",
) : InterfaceConfig() {
    override val type: String get() = "AutoInterface"

    override fun putSettings(json: JSONObject) {
        json.put("group_id", groupId).put("discovery_scope", discoveryScope)
    }
}

data class TcpClientConfig(
    override val name: String,
    override val enabled: Boolean = true,
    val targetHost: String = "",
    val targetPort: Int = 4242,
) : InterfaceConfig() {
    override val type: String get() = "TCPClient"

    override fun putSettings(json: JSONObject) {
        json.put("target_host", targetHost).put("target_port", targetPort)
    }
}

data class TcpServerConfig(
    override val name: String,
    override val enabled: Boolean = true,
    val listenIp: String = "0.0.0.0",
    val listenPort: Int = 4242,
) : InterfaceConfig() {
    override val type: String get() = "TCPServer"

    override fun putSettings(json: JSONObject) {
        json.put("listen_ip", listenIp).put("listen_port", listenPort)
    }
}

data class UdpConfig(
    override val name: String,
    override val enabled: Boolean = true,
    val listenIp: String = "0.0.0.0",
    val listenPort: Int = 4242,
) : InterfaceConfig() {
    override val type: String get() = "UDP"

    override fun putSettings(json: JSONObject) {
        json.put("listen_ip", listenIp).put("listen_port", listenPort)
    }
}

/** Bluetooth LE mesh with nearby phones, up to [maxConnections] at once. */
data class AndroidBleConfig(
    override val name: String,
    override val enabled: Boolean = true,
    val deviceName: String = "",
    val maxConnections: Int = 7,
) : InterfaceConfig() {
    override val type: String get() = "AndroidBLE"

    override fun putSettings(json: JSONObject) {
        json.put("device_name", deviceName).put("max_connections", maxConnections)
    }
}

/**
 * A LoRa radio reached over Bluetooth ("classic" or "ble"), USB or WiFi ("tcp"), with its radio
 * settings.
 */
data class RNodeConfig(
    override val name: String,
    override val enabled: Boolean = true,
    val connectionMode: String = "classic",
    val targetDeviceName: String = "",
    val tcpHost: String = "",
    val tcpPort: Int = 7633,
    val frequency: Long = 0L,
    val bandwidth: Long = 0L,
    val txPower: Int = 0,
    val spreadingFactor: Int = 0,
    val codingRate: Int = 0,
) : InterfaceConfig(), InterfaceSpec {
    override val type: String get() = "RNode"

    override fun putSettings(json: JSONObject) {
        json.put("connection_mode", connectionMode).put("target_device_name", targetDeviceName)
            .put("tcp_host", tcpHost).put("tcp_port", tcpPort).put("frequency", frequency)
            .put("bandwidth", bandwidth).put("tx_power", txPower).put("spreading_factor", spreadingFactor)
            .put("coding_rate", codingRate)
    }
}

/** InterfaceRecoveryCoroutine names the RNode config NodeConfig. */
typealias NodeConfig = RNodeConfig
