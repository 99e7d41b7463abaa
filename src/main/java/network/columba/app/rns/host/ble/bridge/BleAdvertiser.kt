package network.columba.app.rns.host.ble.bridge

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.os.ParcelUuid
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.BleUuids

/**
 * Advertises the mesh service, connectable, so that scanning peers find and connect to us.
 */
@SuppressLint("MissingPermission")
class BleAdvertiser(private val adapter: BluetoothAdapter) {
    private var callback: AdvertiseCallback? = null

    /**
     * Starts advertising with the name in the scan response; a running advertisement is replaced.
     */
    suspend fun advertise(name: String): Result<Unit> {
        val leAdvertiser = adapter.bluetoothLeAdvertiser
            ?: return Result.failure(IllegalStateException("BLE advertising not supported"))
        callback?.let { leAdvertiser.stopAdvertising(it) }
        val settings = AdvertiseSettings.Builder()
            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
            .setConnectable(true)
            .build()
        val data = AdvertiseData.Builder().addServiceUuid(ParcelUuid(BleUuids.SERVICE)).build()
        // Service data under a 128-bit UUID leaves 13 of the 31 bytes for the name
        val scanResponse = AdvertiseData.Builder()
            .addServiceData(ParcelUuid(BleUuids.SERVICE), name.toByteArray().take(13).toByteArray())
            .build()
        return suspendCancellableCoroutine { continuation ->
            val started = object : AdvertiseCallback() {
                override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
                    if (continuation.isActive) continuation.resume(Result.success(Unit))
                }

                override fun onStartFailure(errorCode: Int) {
                    if (continuation.isActive) continuation.resume(Result.failure(IllegalStateException("Advertising failed: $errorCode")))
                }
            }
            callback = started
            leAdvertiser.startAdvertising(settings, data, scanResponse, started)
        }
    }

    fun stop() {
        callback?.let { adapter.bluetoothLeAdvertiser?.stopAdvertising(it) }
        callback = null
    }
}
