package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.columba.app.service.ApkSharingServer
import network.columba.app.service.LocalHotspotManager

/**
 * Shares the app's own APK with a nearby device: a copy of the installed APK is served over HTTP
 * on the Wi-Fi address, or, without Wi-Fi, on a local-only hotspot that this device opens
 * (ApkShareTask chooses). uiState holds an ApkShareState.
 */
class ApkShareManager(
    private val context: Context,
    private val scope: CoroutineScope,
    private val port: Int = ApkSharingServer.DEFAULT_PORT,
    // What follows the system's stop of the hotspot; sharing simply stops without one.
    private val onHotspotStopped: (() -> Unit)? = null,
) {
    val uiState = MutableStateCell(ApkShareState())
    var apkFile: File? = null
    private var server: ApkSharingServer? = null
    val hotspot = LocalHotspotManager(context)

    /** Starts sharing by the first route that works: Wi-Fi, the hotspot, or an error state. */
    fun share() {
        Coroutines.launch(scope, null, null, ApkShareTask(this, null), 3)
    }

    fun stopSharing() {
        server?.stop()
        server = null
        hotspot.stop()
        uiState.updateState(null, ApkShareState())
    }

    /** Copies the installed APK into the cache, so the server reads a file it owns; null on failure. */
    fun prepareApkFile(): File? =
        try {
            val source = File(context.applicationInfo.sourceDir)
            val target = File(File(context.cacheDir, "apk_share"), ApkSharingServer.APK_NAME)
            target.parentFile?.mkdirs()
            source.copyTo(target, overwrite = true)
        } catch (e: Exception) {
            Log.e(TAG, "Could not copy the APK", e)
            null
        }

    /** A local-only hotspot needs NEARBY_WIFI_DEVICES from Android 13, the fine location before. */
    fun canStartHotspot(): Boolean {
        val permission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.NEARBY_WIFI_DEVICES
            } else {
                Manifest.permission.ACCESS_FINE_LOCATION
            }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    fun startHotspotSharing(file: File) {
        uiState.updateState(null, (uiState.value as ApkShareState).copy(isStartingHotspot = true))
        hotspot.start(
            onStarted = { ssid, password ->
                scope.launch {
                    val address = hotspotIpAddress()
                    if (address == null) {
                        hotspot.stop()
                        uiState.updateState(null, (uiState.value as ApkShareState).copy(isStartingHotspot = false, errorMessage = "Could not find the hotspot address"))
                        return@launch
                    }
                    startSharing(file, address, ConnectionType.HOTSPOT)
                    uiState.updateState(null, (uiState.value as ApkShareState).copy(isStartingHotspot = false, hotspotSsid = ssid, hotspotPassword = password))
                }
            },
            onFailed = { reason ->
                uiState.updateState(null, (uiState.value as ApkShareState).copy(isStartingHotspot = false, errorMessage = "Could not start hotspot (error $reason)"))
            },
            onStopped = onHotspotStopped ?: ::stopSharing,
        )
    }

    suspend fun startSharing(
        file: File,
        ipAddress: String,
        connectionType: ConnectionType,
    ) {
        try {
            val boundPort =
                withContext(Dispatchers.IO) {
                    server?.stop()
                    ApkSharingServer(file, port).also { server = it }.start()
                }
            uiState.updateState(
                null,
                (uiState.value as ApkShareState).copy(
                    isSharing = true,
                    downloadUrl = "http://$ipAddress:$boundPort/",
                    connectionType = connectionType,
                    errorMessage = null,
                    apkSizeBytes = file.length(),
                ),
            )
        } catch (e: Exception) {
            Log.e(TAG, "Could not start the APK server", e)
            uiState.updateState(null, (uiState.value as ApkShareState).copy(errorMessage = "Could not start sharing: ${e.message}"))
        }
    }

    /** The hotspot's own address: the IPv4 address of a Wi-Fi or access point interface (wlan*, ap*, swlan*). */
    private fun hotspotIpAddress(): String? =
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { iface -> iface.isUp && listOf("wlan", "ap", "swlan").any { iface.name.startsWith(it) } }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address }
            ?.hostAddress

    companion object {
        private const val TAG = "ApkShareManager"

        /** startSharing as ApkShareTask calls it, with its own continuation. */
        @JvmStatic
        fun startSharing(
            manager: ApkShareManager,
            file: File,
            ipAddress: String,
            connectionType: ConnectionType,
            continuation: Continuation<Any?>,
        ): Any? = (suspend { manager.startSharing(file, ipAddress, connectionType) }).startCoroutineUninterceptedOrReturn(continuation)
    }
}
