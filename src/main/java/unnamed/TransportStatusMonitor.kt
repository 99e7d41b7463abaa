package unnamed

import android.content.Context

/** The transport status monitor as the graph builds it, over the transport admin API; no caller asks it anything yet. */
class TransportStatusMonitor(val context: Context, val transportAdmin: TransportAdminApi)
