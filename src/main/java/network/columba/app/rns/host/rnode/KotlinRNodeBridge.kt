package network.columba.app.rns.host.rnode

import android.bluetooth.BluetoothManager
import android.content.Context

/** Link to an RNode over Bluetooth LE. */
class KotlinRNodeBridge(val context: Context? = null) {
    /** The negotiated ATT MTU; 23 until a larger one is agreed. */
    @Volatile var bleMtu: Int = 23

    companion object {
        /** The Bluetooth manager the link scans and connects with (DispatchCallable 8); null without a context. */
        @JvmStatic
        fun lazyInit(bridge: KotlinRNodeBridge): BluetoothManager? =
            bridge.context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
    }
}
