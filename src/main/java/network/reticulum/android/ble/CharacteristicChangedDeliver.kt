/*
 * Forwards a characteristic notification to the client's received-data flow as a pair of the
 * device address and the bytes supplied at construction, but only for the TX characteristic.
 */
package network.reticulum.android.ble

import android.bluetooth.BluetoothGattCharacteristic
import kotlinx.coroutines.CoroutineScope
import network.reticulum.interfaces.ble.BLEConstants

internal final class CharacteristicChangedDeliver(
   private val characteristic: BluetoothGattCharacteristic,
   private val client: BleGattClient,
   private val callback: BleGattClient.GattCallback,
   private val value: ByteArray
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(p1: CoroutineScope) {
      // Notifications on any other characteristic are dropped without logging.
      if (this.characteristic.uuid == BLEConstants.TX_CHAR_UUID) {
         this.client._dataReceived.tryEmit(Pair(this.callback.address, this.value))
      }
   }
}
