/*
 * Forwards each suspending call to a shared KotlinBLEBridge with one fixed deviceAddress. Most
 * methods just delegate. failCentralThenPeripheral and startAdvertising add their own logic, and
 * startAdvertising uses the address as the advertised name.
 */
package unnamed

import android.util.Log
import network.columba.app.rns.host.ble.bridge.KotlinBLEBridge

/**
 * Suspending BLE bridge operations bound to a single device address or name.
 */
class BleBridgeCommand(
    private val bridge: KotlinBLEBridge,
    private val deviceAddress: String,
) {
    private val Tag = "Columba:BLE:K:Bridge"

    suspend fun disconnectPeripheral() = bridge.disconnectPeripheral(deviceAddress)


    suspend fun connect() {
        bridge.connect(deviceAddress)
    }

    suspend fun startAdvertisingGatt() {
        bridge.startAdvertising(deviceAddress)
    }


    suspend fun disconnect() {
        bridge.disconnect(deviceAddress)
    }

    suspend fun disconnectCentral() {
        bridge.disconnectCentral(deviceAddress)
    }

    /**
     * This differs from handlePeerDisconnectedSilently only in the true flag passed to
     * handlePeerDisconnected.
     */
    suspend fun handlePeerDisconnectedWithNotify() {
        bridge.handlePeerDisconnected(deviceAddress, true)
    }

    suspend fun failCentralThenPeripheral() {
        // With no identity mapped to this address, nothing happens. A null gattServer counts as a
        // failed connection, and a failure is not logged.
        val identity: String? = bridge.addressToIdentity[deviceAddress]
        if (identity != null) {
            // Complete the peripheral connection for this address
            val success = bridge.gattServer?.connectPeripheral(deviceAddress, identity) ?: false
            if (success) {
                Log.i(Tag, "Central failed, completed peripheral connection for $deviceAddress")
            }
        }
    }

    suspend fun handlePeerDisconnectedSilently() {
        bridge.handlePeerDisconnected(deviceAddress, false)
    }

    suspend fun startAdvertising(): Result<Unit> {
        // The name is stored before the advertiser check, so it changes even when advertising then
        // fails.
        bridge.storedDeviceName = deviceAddress
        val currentAdvertiser = bridge.advertiser
        if (currentAdvertiser == null) {
            Log.e(Tag, "Cannot start advertising - Bluetooth not available")
            return Result.failure(Exception("Bluetooth not available"))
        }
        // The advertiser's own Result is returned; onSuccess and onFailure only log and pass it
        // through unchanged.
        return currentAdvertiser.advertise(deviceAddress).onSuccess {
            Log.d(Tag, "Advertising started")
        }.onFailure { exception ->
            Log.e(Tag, "Failed to start advertising", exception)
        }
    }
}
