/*
 * Does the same forwarding as the value-carrying variant, but reads the bytes from the
 * characteristic object itself when the coroutine runs.
 */
package network.reticulum.android.ble

import android.bluetooth.BluetoothGattCharacteristic
import kotlinx.coroutines.CoroutineScope
import network.reticulum.interfaces.ble.BLEConstants

internal final class CharacteristicChangedFromCharacteristic(
   private val characteristic: BluetoothGattCharacteristic,
   private val client: BleGattClient,
   private val callback: BleGattClient.GattCallback
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(p1: CoroutineScope) {
      if (this.characteristic.uuid == BLEConstants.TX_CHAR_UUID) {
         val value: ByteArray? = this.characteristic.value
         // A null value is skipped rather than emitted as an empty array.
         if (value != null) {
            this.client._dataReceived.tryEmit(Pair(this.callback.address, value))
         }
      }
   }
}
