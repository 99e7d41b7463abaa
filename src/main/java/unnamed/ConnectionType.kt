package unnamed

/** How the other device reaches the APK server: the shared Wi-Fi network or this device's hotspot. */
enum class ConnectionType {
    WIFI,
    HOTSPOT,
}
