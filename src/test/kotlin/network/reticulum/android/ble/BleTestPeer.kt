package network.reticulum.android.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import network.reticulum.interfaces.ble.BLEConstants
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

/**
 * The far side of a link as Robolectric's GATT shows it: the peer's mesh service, found by
 * discovery, and its notifications on TX.
 */
class BleTestPeer(private val gatt: BluetoothGatt) {
    val rx = BluetoothGattCharacteristic(BLEConstants.RX_CHAR_UUID,
        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
    val tx = BluetoothGattCharacteristic(BLEConstants.TX_CHAR_UUID,
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
    val cccd = BluetoothGattDescriptor(BLEConstants.CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE)

    init {
        tx.addDescriptor(cccd)
        val service = BluetoothGattService(BLEConstants.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(rx)
        service.addCharacteristic(tx)
        shadowOf(gatt).addDiscoverableService(service)
    }

    val written: ByteArray? get() = shadowOf(gatt).latestWrittenBytes

    /** The peer's notification, as the platform hands it to the callback. */
    fun notify(bytes: ByteArray) = shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, tx, bytes)
}
