// Stand-in for the mesh stack's nearby-devices driver
// (network.reticulum.android.nearby.AndroidNearbyDriver): keeps the endpoints found nearby and
// the failures to reach them; with no nearby service here it finds none.
package network.reticulum.android.nearby

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import network.reticulum.common.hex
import network.reticulum.identity.Identity

class AndroidNearbyDriver(val context: Context) {
    /** The name this device is seen under, made on first use. */
    val endpointName: String by lazy { supplyValue(this) }

    /** Endpoint id to the name it advertised. */
    val endpoints = ConcurrentHashMap<String, String>()

    @Volatile
    var lastError: Exception? = null
        private set

    fun endpointFailed(endpointId: String, error: Exception) {
        endpoints.remove(endpointId)
        lastError = error
    }

    companion object {
        @JvmStatic
        fun supplyValue(driver: AndroidNearbyDriver): String = "rns-" + Identity.randomBytes(4).hex()
    }
}
