/*
 * Connects a BleGattClient to a Robolectric remote device whose fake GATT offers the mesh service
 * through BleTestPeer. One test follows a whole link: notifications switched on, bytes written to
 * RX, bytes notified on TX arriving on dataReceived, then a disconnection emitted on disconnected
 * with the GATT closed. The other test reports status 133 on connection and expects the client to
 * close that GATT and open a second one.
 */
package network.reticulum.android.ble

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BleGattClientTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val address = "00:11:22:33:44:55"
    private val client = BleGattClient(context)
    private val device: BluetoothDevice
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(address)

    private fun connectedPeer(): BleTestPeer {
        // The permission is granted before connect is called.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        assertTrue(whileLooping { client.connect(address) }.isSuccess)
        // The peer is built over the newest GATT the device holds, which is the one this connect
        // opened.
        return BleTestPeer(shadowOf(device).bluetoothGatts.last())
    }

    @Test
    fun linkUpFindsRxAndTxSoBytesGoBothWays() {
        val peer = connectedPeer()
        val gatt = shadowOf(device).bluetoothGatts.last()
        shadowOf(gatt).notifyConnection(address)
        // Set-up switched notifications on at the peer's TX characteristic
        waitUntil { peer.cccd.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) }

        assertTrue(whileLooping { client.sendData(address, byteArrayOf(1, 2, 3)) }.isSuccess)
        assertArrayEquals(byteArrayOf(1, 2, 3), peer.written)

        val received = CoroutineScope(Dispatchers.IO).async { client.dataReceived.first() }
        // The 50 ms pause lets first() start collecting before the notification is sent, so the
        // value is not emitted too early.
        Thread.sleep(50)
        peer.notify(byteArrayOf(9, 8))
        val (from, bytes) = whileLooping { received.await() }
        assertEquals(address, from)
        assertArrayEquals(byteArrayOf(9, 8), bytes)

        val gone = CoroutineScope(Dispatchers.IO).async { client.disconnected.first() }
        // The same pause applies to the disconnected flow before the disconnection is reported.
        Thread.sleep(50)
        shadowOf(gatt).notifyDisconnection(address)
        assertEquals(address, whileLooping { gone.await() })
        assertTrue(shadowOf(gatt).isClosed)
    }

    @Test
    fun gattError133ClosesAndConnectsAgain() {
        connectedPeer()
        val gatt = shadowOf(device).bluetoothGatts.last()
        // Status 133 with new state 0, which is disconnected.
        shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, 133, 0)
        // A second GATT on the device shows that the client connected again.
        waitUntil { shadowOf(device).bluetoothGatts.size == 2 }
        assertTrue(shadowOf(gatt).isClosed)
    }
}
