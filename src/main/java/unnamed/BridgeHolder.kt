package unnamed

import android.content.Context
import network.columba.app.rns.host.ble.bridge.KotlinBLEBridge

/** The context the BLE bridge is fetched with, lazily (TaskDispatcher case 10). */
class BridgeHolder(
    @JvmField val context: Context,
)

/** The BLE bridge, which follows the Bluetooth adapter's state. */
val BridgeHolder.stateHandler: KotlinBLEBridge
    get() = KotlinBLEBridge.getInstance(context)

suspend fun KotlinBLEBridge.handleState(state: Int) = handleAdapterStateChange(state)
