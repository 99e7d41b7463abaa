/*
 * Closes a GATT handle, logging any exception instead of propagating it.
 */
package network.reticulum.android.ble

import android.bluetooth.BluetoothGatt
import android.util.Log
import kotlinx.coroutines.CoroutineScope

internal final class CloseGatt(
   private val gatt: BluetoothGatt,
   private val callback: BleGattClient.GattCallback
) : suspend (CoroutineScope) -> Any {
   override suspend fun invoke(p1: CoroutineScope): Any {
      // The try expression yields Unit after close or the log call's Int result, hence the Any
      // return type.
      return try {
         this.gatt.close()
      } catch (e: Exception) {
         Log.e("BleGattClient", "Error closing gatt for " + this.callback.address, e)
      }
   }
}
