/*
 * Writes data through RNodeBleWriter to a shadow GATT connection. Its callback records every
 * characteristic value written, so the test can check how the data was split and that the pieces
 * join back into the input.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import java.util.UUID
import kotlinx.coroutines.runBlocking
import network.columba.app.rns.host.rnode.KotlinRNodeBridge
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothGatt

@RunWith(RobolectricTestRunner::class)
class RNodeBleWriterTest {
    private val chunks = mutableListOf<ByteArray>()
    private val gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"))
    private val rx = BluetoothGattCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0)

    init {
        // Adding the characteristic to a service gives it a parent service before any write uses
        // it.
        BluetoothGattService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"), 0).addCharacteristic(rx)
        shadowOf(gatt).setGattCallback(object : BluetoothGattCallback() {
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                // Each write's value is recorded in order; the join in the first test depends on
                // that order.
                chunks += c.value
            }
        })
    }

    @Test
    fun dataIsSentInChunksOfTheMtuLessTheWriteHeader() = runBlocking {
        // With an MTU of 23, each write carries 20 bytes. So 50 bytes go out as 20, 20 and 10, and
        // write reports all 50 as sent.
        val bridge = KotlinRNodeBridge().apply { bleMtu = 23 }
        val data = ByteArray(50) { it.toByte() }
        assertEquals(50, RNodeBleWriter(bridge, data, rx, gatt).write())
        assertEquals(listOf(20, 20, 10), chunks.map { it.size })
        assertArrayEquals(data, chunks.reduce { a, b -> a + b })
    }

    @Test
    fun aRefusedWriteGivesMinusOne() = runBlocking {
        // The shadow refuses every write, and write reports that as -1 instead of a byte count.
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE)
        assertEquals(-1, RNodeBleWriter(KotlinRNodeBridge(), ByteArray(5), rx, gatt).write())
    }
}
