/*
 * Settles the client's pending read from the characteristic's own value. A non-null value with
 * status 0 completes it, while a null value or a nonzero status completes it exceptionally, so an
 * awaiting reader never resumes with null.
 */
package network.reticulum.android.ble

import android.bluetooth.BluetoothGattCharacteristic
import kotlinx.coroutines.CoroutineScope

internal final class CharacteristicReadFromCharacteristic(
   private val status: Int,
   private val characteristic: BluetoothGattCharacteristic,
   private val client: BleGattClient
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(p1: CoroutineScope) {
      if (this.status == 0) {
         val value: ByteArray? = this.characteristic.value
         if (value != null) {
            this.client.pendingReadDeferred?.complete(value)
         } else {
            this.client.pendingReadDeferred?.completeExceptionally(
               IllegalStateException("Characteristic read returned null value")
            )
         }
      } else {
         this.client.pendingReadDeferred?.completeExceptionally(
            IllegalStateException("Characteristic read failed: status=" + this.status)
         )
      }
   }
}
