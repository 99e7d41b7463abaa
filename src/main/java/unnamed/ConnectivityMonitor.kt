package unnamed

import android.content.Context
import android.net.ConnectivityManager

/** The connectivity monitor as the graph builds it, over the application context: the service watches the default network through it. */
class ConnectivityMonitor(val context: Context) {
    /** Asked for on first use (DispatchCallable 16). */
    @Suppress("UNCHECKED_CAST")
    val connectivityManager: ConnectivityManager by lazy(DispatchCallable(16, ConnectivityContext(context)) as () -> ConnectivityManager)
}
