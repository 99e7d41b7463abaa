package network.reticulum.android.ble

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.reticulum.interfaces.ble.BLEConstants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs [block] off the main thread while the test thread turns the main looper. */
fun <T> whileLooping(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    waitUntil { result.isCompleted }
    return runBlocking { result.await() }
}

fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

@RunWith(RobolectricTestRunner::class)
class BleGattClientTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val address = "00:11:22:33:44:55"
    private val client = BleGattClient(context)

    /** The peer's mesh service as Robolectric's GATT lets it be discovered. */
    private val rx = BluetoothGattCharacteristic(BLEConstants.RX_CHAR_UUID,
        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
    private val tx = BluetoothGattCharacteristic(BLEConstants.TX_CHAR_UUID,
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
    private val cccd = BluetoothGattDescriptor(BLEConstants.CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE)

    private fun connectedGatt(): BluetoothGatt {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        assertTrue(whileLooping { client.connect(address) }.isSuccess)
        val device = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(address)
        val gatt = shadowOf(device).bluetoothGatts.last()
        tx.addDescriptor(cccd)
        val service = BluetoothGattService(BLEConstants.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(rx)
        service.addCharacteristic(tx)
        shadowOf(gatt).addDiscoverableService(service)
        return gatt
    }

    @Test
    fun linkUpFindsRxAndTxSoBytesGoBothWays() {
        val gatt = connectedGatt()
        shadowOf(gatt).notifyConnection(address)
        // Set-up switched notifications on at the peer's TX characteristic
        waitUntil { cccd.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) }

        assertTrue(whileLooping { client.sendData(address, byteArrayOf(1, 2, 3)) }.isSuccess)
        assertArrayEquals(byteArrayOf(1, 2, 3), shadowOf(gatt).latestWrittenBytes)

        val received = CoroutineScope(Dispatchers.IO).async { client.dataReceived.first() }
        Thread.sleep(50)
        // The peer's notification, as the platform hands it to the callback
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, tx, byteArrayOf(9, 8))
        val (from, bytes) = whileLooping { received.await() }
        assertEquals(address, from)
        assertArrayEquals(byteArrayOf(9, 8), bytes)

        val gone = CoroutineScope(Dispatchers.IO).async { client.disconnected.first() }
        Thread.sleep(50)
        shadowOf(gatt).notifyDisconnection(address)
        assertEquals(address, whileLooping { gone.await() })
        assertTrue(shadowOf(gatt).isClosed)
    }

    @Test
    fun gattError133ClosesAndConnectsAgain() {
        val gatt = connectedGatt()
        shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, 133, BluetoothProfileDisconnected)
        val device = gatt.device
        waitUntil { shadowOf(device).bluetoothGatts.size == 2 }
        assertTrue(shadowOf(gatt).isClosed)
    }

    private companion object {
        const val BluetoothProfileDisconnected = 0
    }
}
