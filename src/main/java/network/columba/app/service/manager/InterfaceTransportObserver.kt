/*
 * Reports the device's current network transport as a short string, read from the capabilities of
 * the active network through the platform ConnectivityManager. The manager is held in a lazy
 * property and fetched on first use, not at construction, and the companion's lazyInit looks it up
 * from the stored context.
 */
package network.columba.app.service.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import unnamed.ListState
import unnamed.TransportAdminApi
import unnamed.DispatchCallable

/** Tells which network the device is on, for the interface set-up that depends on it. */
class InterfaceTransportObserver(
    private val context: Context,
    interfaceRepository: ListState,
    transportAdmin: TransportAdminApi,
) {
    @Suppress("UNCHECKED_CAST")
    private val connectivityManager: ConnectivityManager? by lazy(DispatchCallable(5, this) as () -> ConnectivityManager?)

    /** "wifi", "ethernet", "cellular", "bluetooth", "other", or "none" without a network. */
    fun currentTransport(): String {
        // No manager, or no capabilities for the active network (for instance when there is none),
        // both give "none".
        val manager = connectivityManager ?: return "none"
        val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
        // The checks run in this order, so a network with both Wi-Fi and cellular transports
        // reports "wifi", and a transport matching none of the four gives "other".
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "bluetooth"
            else -> "other"
        }
    }

    companion object {
        /**
         * The cast is to a nullable type, so a missing service yields null rather than an
         * exception.
         */
        @JvmStatic
        fun lazyInit(observer: InterfaceTransportObserver): ConnectivityManager? =
            observer.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }
}
