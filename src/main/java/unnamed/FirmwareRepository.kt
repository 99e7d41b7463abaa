package unnamed

import android.util.Log
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/** The firmware line releases are published for, as a repository path under the release server. */
enum class DeviceInfo(val repository: String) {
    RNODE("rnode/firmware"),
}

/** A radio module variant of a board, by the suffix its firmware file carries. */
enum class ActionDevice(private val title: String, val fileSuffix: String) {
    STANDARD("Standard", ""),
    SX1262("SX1262", "_sx1262"),
    TCXO("TCXO", "_tcxo"),
    ;

    fun displayName(): String = title
}

class FirmwareAsset(val name: String, val url: String)

class FirmwareRelease(private val tag: String, val assets: List<FirmwareAsset>) {
    fun version(): String = tag
}

/**
 * Firmware releases from the release server's API. [baseUrl] is a setting, so a test or a mirror
 * can point it elsewhere.
 */
class FirmwareRepository(private val baseUrl: String = DEFAULT_BASE_URL) {

    fun fetchReleases(device: DeviceInfo): List<FirmwareRelease>? {
        val body = get("$baseUrl/repos/${device.repository}/releases") ?: return null
        val array = JSONArray(String(body))
        return (0 until array.length()).map { release(array.getJSONObject(it)) }
    }

    fun fetchLatestRelease(device: DeviceInfo): FirmwareRelease? =
        get("$baseUrl/repos/${device.repository}/releases/latest")?.let { release(JSONObject(String(it))) }

    /** The release's zip for the board and variant, e.g. rnode_firmware_tbeam_sx1262.zip. */
    fun resolveFirmware(release: FirmwareRelease, board: BoardType, variant: ActionDevice): FirmwareAsset? {
        val name = "rnode_firmware_${board.firmwareName()}${variant.fileSuffix}.zip"
        return release.assets.firstOrNull { it.name == name }
    }

    /** Hands the downloaded bytes to [onData]; nothing is handed on when the download fails. */
    fun download(asset: FirmwareAsset, onData: (ByteArray) -> Unit) {
        get(asset.url)?.let(onData)
    }

    private fun release(json: JSONObject): FirmwareRelease {
        val assets = json.optJSONArray("assets") ?: JSONArray()
        return FirmwareRelease(
            json.getString("tag_name"),
            (0 until assets.length()).map {
                val asset = assets.getJSONObject(it)
                FirmwareAsset(asset.getString("name"), asset.getString("browser_download_url"))
            },
        )
    }

    private fun get(url: String): ByteArray? {
        val connection = URL(url).openConnection() as HttpURLConnection
        return try {
            connection.connectTimeout = 15_000
            connection.readTimeout = 60_000
            if (connection.responseCode != 200) {
                Log.w(TAG, "GET $url: HTTP ${connection.responseCode}")
                null
            } else {
                connection.inputStream.use { it.readBytes() }
            }
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val TAG = "Columba:RNodeFlasher"
        /** The release server; a setting (system property firmware.releases.url) points it elsewhere. */
        val DEFAULT_BASE_URL: String get() = System.getProperty("firmware.releases.url", "http://127.0.0.1:8765")
    }
}

/** A saved firmware zip and the board it is for. */
class FirmwareFile(val file: File, val board: BoardType)

/** Downloaded firmware, kept per firmware line and version under [dir]. */
class FirmwareStorage(private val dir: File) {
    fun save(device: DeviceInfo, board: BoardType, version: String, variant: ActionDevice, data: ByteArray): FirmwareFile? =
        try {
            val file = File(dir, "${device.name}/$version/${board.name}${variant.fileSuffix}.zip")
            file.parentFile?.mkdirs()
            file.writeBytes(data)
            FirmwareFile(file, board)
        } catch (e: Exception) {
            Log.e("Columba:RNodeFlasher", "Failed to save firmware", e)
            null
        }
}
