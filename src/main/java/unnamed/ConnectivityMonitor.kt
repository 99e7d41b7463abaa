package unnamed

import android.content.Context

/** The connectivity monitor as the graph builds it, over the application context; no caller asks it anything yet. */
class ConnectivityMonitor(val context: Context)
