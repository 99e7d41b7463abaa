package unnamed

import android.content.Context

/** The context the BLE bridge is fetched with, lazily (TaskDispatcher case 10). */
class BridgeHolder(
    @JvmField val context: Context,
)
