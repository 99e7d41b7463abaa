package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import kotlinx.coroutines.delay
import network.columba.app.rns.host.rnode.KotlinRNodeBridge

/**
 * Writes data to an RNode via a BLE GATT characteristic,
 * chunking the data to fit the negotiated MTU.
 */
class RNodeBleWriter(
    private val bridge: KotlinRNodeBridge,
    private val data: ByteArray,
    private val characteristic: BluetoothGattCharacteristic,
    private val gatt: BluetoothGatt,
) {
    private val Tag = "Columba:RNodeBridge"

    @SuppressLint("MissingPermission")
    suspend fun write(): Int {
        // Account for 3 bytes used by GATT Write Header (Opcode 1 byte + Handle 2 bytes)
        val maxChunkSize = bridge.bleMtu - 3
        // With an MTU of 23 each chunk holds 20 bytes, so 50 bytes go out as 20, 20 and 10. An MTU
        // of 3 or less makes chunked throw. Empty data writes nothing and returns 0.
        var totalWritten = 0

        for (chunk in data.asList().chunked(maxChunkSize)) {
            val chunkData = chunk.toByteArray()
            characteristic.value = chunkData

            val success = gatt.writeCharacteristic(characteristic)
            if (!success) {
                Log.e(Tag, "BLE write failed")
                // Chunks already written stay sent. The caller only sees -1.
                return -1
            }
            totalWritten += chunkData.size

            // Add delay between chunks when the data spans more than one chunk
            if (data.size > maxChunkSize) {
                // Single-chunk writes never wait. Multi-chunk writes also wait after the last
                // chunk.
                delay(10)
            }
        }

        Log.v(Tag, "Wrote $totalWritten bytes (BLE)")
        return totalWritten
    }
}
