/*
 * Requests a faster link for the gatt and returns the platform's boolean result.
 */
package network.reticulum.android.ble

import android.bluetooth.BluetoothGatt
import kotlinx.coroutines.CoroutineScope

internal final class RequestConnectionPriority(
   private val gatt: BluetoothGatt
) : suspend (CoroutineScope) -> Boolean {
   override suspend fun invoke(p1: CoroutineScope): Boolean {
      // 1 is the platform's high-priority constant.
      return this.gatt.requestConnectionPriority(1)
   }
}
