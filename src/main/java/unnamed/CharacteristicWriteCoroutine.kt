/*
 * Handles a GATT server write request. A write to any characteristic other than the RX one gets a
 * failure response. Otherwise the write is acknowledged and its bytes go to onDataReceived. The
 * connectedCentrals, centralMtus and trackedConnections maps are each read and written only under
 * their own mutex. A central that is not yet registered is added, and onCentralConnected fires,
 * before the response is sent and before the data is delivered. Listeners therefore see the
 * connection before its first data.
 */
package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import kotlinx.coroutines.sync.withLock

@SuppressLint("MissingPermission")
suspend fun GattOperationHandler.characteristicWriteCoroutine(
  characteristic: BluetoothGattCharacteristic,
  value: ByteArray,
  device: BluetoothDevice,
  responseNeeded: Boolean,
  requestId: Int,
  offset: Int,
) {
  // Only SecurityException is caught here; any other exception from the callbacks or sendResponse
  // reaches the caller.
  try {
    if (!isReady()) return
    if (characteristic.uuid != BleUuids.RX_CHARACTERISTIC_UUID) {
      Log.w("Columba:BLE:K:Server", "Write request for unknown characteristic: ${characteristic.uuid}")
      // A response is sent only when the central asked for one; in that case the failure still
      // completes the request.
      if (responseNeeded) {
        gattServer?.sendResponse(
          device,
          requestId,
          android.bluetooth.BluetoothGatt.GATT_FAILURE,
          offset,
          null,
        )
      }
      return
    }

    Log.i("Columba:BLE:K:Server", "Received ${value.size} bytes from ${device.address}")

    // A write from a central that was never registered through the connection callback
    // registers it here instead.
    val needsAutoConnect = connectedCentralsMutex.withLock { !connectedCentrals.containsKey(device.address) }
    if (needsAutoConnect) {
      Log.w(
        "Columba:BLE:K:Server",
        "DEFENSIVE RECOVERY: Data received from ${device.address} but onConnectionStateChange was never called! " +
          "Retroactively registering connection.",
      )
      connectedCentralsMutex.withLock {
        connectedCentrals[device.address] = device
      }

      // 23 is the default BLE ATT MTU.
      val assumedMtu = 23
      // The assumed MTU is recorded so that later lookups for this central find an entry, even
      // though no MTU exchange was seen.
      centralMtusMutex.withLock {
        centralMtus[device.address] = assumedMtu
      }
      Log.i("Columba:BLE:K:Server", "DEFENSIVE: Firing retroactive onCentralConnected for ${device.address}, MTU=$assumedMtu")
      onCentralConnected?.invoke(device.address, assumedMtu)
    }

    if (responseNeeded) {
      // The success response echoes the received value at the requested offset.
      gattServer?.sendResponse(
        device,
        requestId,
        android.bluetooth.BluetoothGatt.GATT_SUCCESS,
        offset,
        value,
      )
    }

    val needsMtuTracking = trackedConnectionsMutex.withLock { !trackedConnections.containsKey(device.address) }
    // A central can already be in connectedCentrals and still be missing from trackedConnections,
    // so this check is separate from the registration above.
    if (needsMtuTracking) {
      handleMissingConnection(device.address)
    }

    onDataReceived?.invoke(device.address, value)
  } catch (e: SecurityException) {
    Log.e("Columba:BLE:K:Server", "Permission denied in handleCharacteristicWriteRequest", e)
  }
}
