/*
 * GattOperationHandler's callback launches one of these per descriptor write request on its scope.
 * It updates notifyingCentrals under that set's mutex, and notifyCentral reads the set to decide
 * whether a central may be sent to.
 */
package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import android.util.Log
import kotlinx.coroutines.sync.withLock

/**
 * A central writes the TX characteristic's CCCD: it switches our notifications to it on or off.
 */
class GattDescriptorWriteTask(
    private val server: GattOperationHandler,
    private val descriptor: BluetoothGattDescriptor,
    private val value: ByteArray,
    private val device: BluetoothDevice,
    private val responseNeeded: Boolean,
    private val requestId: Int,
    private val offset: Int,
) {
    @SuppressLint("MissingPermission")
    suspend operator fun invoke() {
        try {
            // Any other value, including an empty array, counts as off and removes the central.
            val enabled = value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            server.notifyingCentralsMutex.withLock {
                if (enabled) server.notifyingCentrals.add(device.address) else server.notifyingCentrals.remove(device.address)
            }
            if (responseNeeded) {
                // Nothing is sent once the server is closed and null; the written value is echoed
                // back as the response.
                server.gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value)
            }
            Log.d("BLE:K:Server", "Notifications ${if (enabled) "on" else "off"} for ${device.address}")
        } catch (e: SecurityException) {
            Log.e("BLE:K:Server", "Permission denied in handleDescriptorWriteRequest", e)
        }
    }
}
