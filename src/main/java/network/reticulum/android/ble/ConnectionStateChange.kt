/*
 * Reacts to a connection-state callback for one device. A successful connect clears its pending
 * connection job under connectionsMutex, requests link priority on the main thread and hands the
 * gatt to setupConnection. A disconnect removes the entry, closes the gatt on the main thread and
 * only then emits the address.
 */
package network.reticulum.android.ble

import android.bluetooth.BluetoothGatt
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal final class ConnectionStateChange(
   private val status: Int,
   private val newState: Int,
   private val callback: BleGattClient.GattCallback,
   private val client: BleGattClient,
   private val gatt: BluetoothGatt
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(p1: CoroutineScope) {
      // Status 0 with state 2 means connected, while state 2 with a nonzero status other than 133
      // matches no branch and does nothing.
      if (this.status == 0 && this.newState == 2) {
         Log.w("BleGattClient", "Connected to " + this.callback.address)
         this.client.connectionsMutex.withLock {
            // Cancel any pending connection job now that the link is up
            this.client.connections[this.callback.address]?.connectionJob?.cancel()
            this.client.connections[this.callback.address]?.connectionJob = null
         }

         try {
            if (this.client.hasConnectPermission()) {
               withContext(Dispatchers.Main, RequestConnectionPriority(this.gatt))
            }
         } catch (e: SecurityException) {
            Log.e("BleGattClient", "Permission denied requesting connection priority", e)
         }

         this.client.setupConnection(this.callback.address, this.gatt)
      } else if (this.status == 133) {
         // This is checked before the disconnect branch, so a 133 disconnect goes to the retry
         // handler instead of teardown. The delay grows linearly: retryCount 2 gives 3000 ms.
         this.client.handleError133(this.gatt, this.callback.address, this.callback.retryCount, 1000L * (this.callback.retryCount + 1))
      } else if (this.newState == 0) {
         Log.d("BleGattClient", "Disconnected from " + this.callback.address + " (status: " + this.status + ")")
         this.client.connectionsMutex.withLock {
            this.client.connections.remove(this.callback.address)?.connectionJob?.cancel()
         }

         withContext(Dispatchers.Main, CloseGatt(this.gatt, this.callback))
         this.client._disconnected.tryEmit(this.callback.address)
      }
   }
}
