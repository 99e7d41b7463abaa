/*
 * Settles the client's pending read: status 0, the platform's success code, completes it with the
 * supplied bytes, and any other status fails it.
 */
package network.reticulum.android.ble

import kotlinx.coroutines.CoroutineScope

internal final class CharacteristicReadFromCallback(
   private val status: Int,
   private val client: BleGattClient,
   private val value: ByteArray
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(p1: CoroutineScope) {
      if (this.status == 0) {
         // If no read is pending, the result is discarded.
         this.client.pendingReadDeferred?.complete(this.value)
      } else {
         this.client.pendingReadDeferred?.completeExceptionally(
            IllegalStateException("Characteristic read failed: status=" + this.status)
         )
      }
   }
}
