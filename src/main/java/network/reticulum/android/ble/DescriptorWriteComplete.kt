/*
 * Hands the descriptor-write status to the client's pending descriptor deferred; if no deferred is
 * pending, the status is dropped.
 */
package network.reticulum.android.ble

import kotlinx.coroutines.CoroutineScope

internal final class DescriptorWriteComplete(
   private val client: BleGattClient,
   private val status: Int
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(p1: CoroutineScope) {
      this.client.pendingDescriptorWriteDeferred?.complete(this.status)
   }
}
