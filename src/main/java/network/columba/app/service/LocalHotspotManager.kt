package network.columba.app.service

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log

/**
 * Starts and stops a local-only Wi-Fi hotspot, the way to share the APK when the device is on no
 * Wi-Fi network: the other device joins the hotspot with the given name and password.
 */
class LocalHotspotManager(
    private val context: Context,
) {
    private var reservation: WifiManager.LocalOnlyHotspotReservation? = null

    fun start(
        onStarted: (ssid: String?, password: String?) -> Unit,
        onFailed: (reason: Int) -> Unit,
        onStopped: () -> Unit,
    ) {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiManager.startLocalOnlyHotspot(
            object : WifiManager.LocalOnlyHotspotCallback() {
                override fun onStarted(reservation: WifiManager.LocalOnlyHotspotReservation) {
                    this@LocalHotspotManager.reservation = reservation
                    // SoftApConfiguration exists from Android 11; before it the reservation holds a WifiConfiguration.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val config = reservation.softApConfiguration
                        @Suppress("DEPRECATION")
                        val ssid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) config.wifiSsid?.toString() else config.ssid
                        onStarted(ssid?.removeSurrounding("\""), config.passphrase)
                    } else {
                        @Suppress("DEPRECATION")
                        val config = reservation.wifiConfiguration
                        onStarted(config?.SSID, config?.preSharedKey)
                    }
                }

                override fun onStopped() {
                    reservation = null
                    onStopped()
                }

                override fun onFailed(reason: Int) {
                    Log.w(TAG, "Local hotspot failed: $reason")
                    onFailed(reason)
                }
            },
            null,
        )
    }

    fun stop() {
        reservation?.close()
        reservation = null
    }

    companion object {
        private const val TAG = "LocalHotspotManager"

        /** Local-only hotspots exist from Android 8 (API 26). */
        fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }
}
