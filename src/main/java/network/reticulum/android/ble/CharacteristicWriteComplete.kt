/*
 * Hands the raw write status to the client's pending write deferred, leaving success checks to
 * whoever awaits it.
 */
package network.reticulum.android.ble

import kotlinx.coroutines.CoroutineScope

internal final class CharacteristicWriteComplete(
   private val client: BleGattClient,
   private val status: Int
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(p1: CoroutineScope) {
      this.client.pendingWriteDeferred?.complete(this.status)
   }
}
