package unnamed

/** What the copied system info names (MultiTask 21): the build's version, the API level shown on the OS line and the hashes known. */
data class DiagnosticInfo(
    @JvmField val version: String,
    @JvmField val osLabel: String,
    @JvmField val identity: String?,
    @JvmField val reticulum: String?,
    @JvmField val lxmf: String?,
    @JvmField val ble: String?,
)
