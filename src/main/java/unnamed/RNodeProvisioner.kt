/*
 * Writes a provisioning record to an RNode one byte at a time through RNodeDetector.writeByte.
 * provision builds an info chunk from product, model, a constant 1 and the first bytes of two
 * intToBytes values, hashes it with MD5, then writes those fields, the digest, a blank signature
 * and a lock byte at consecutive addresses 0 to 155. The first failed write or any thrown
 * exception ends the run with false, leaving later addresses unwritten.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.security.MessageDigest

/**
 * Handles provisioning of device information to RNode hardware.
 */
class RNodeProvisioner(
    private val productId: Byte,
    private val modelId: Byte,
    private val deviceWriter: RNodeDetector
) {
    /**
     * Provisions device with model information and initial setup
     */
    suspend fun provision(): Boolean = withContext(Dispatchers.IO) {
        // Masking with 0xFF makes negative bytes log unsigned, so a byte of -1 prints as ff.
        Log.i("Columba:RNodeDetector", "Provisioning device: product=0x${productId.toInt().and(0xFF).toString(16)}, model=0x${modelId.toInt().and(0xFF).toString(16)}, hwRev=1, serial=1")

        try {
            // Create info blocks
            val hwRevisionBytes = RNodeDetector.intToBytes(1)
            // Milliseconds divided by 1000 give Unix seconds, truncated to Int.
            val timestampBytes = RNodeDetector.intToBytes((System.currentTimeMillis() / 1000).toInt())
            // Field order here matches the write order below, so the checksum covers bytes as they
            // are stored.
            val infoChunk = byteArrayOf(productId, modelId, 1) + hwRevisionBytes + timestampBytes

            // Create checksum (MD5)
            val md5 = MessageDigest.getInstance("MD5")
            // The 16-byte digest goes to addresses 11 through 26.
            val checksum = md5.digest(infoChunk)

            Log.d("Columba:RNodeDetector", "Info chunk: ${infoChunk.joinToString(" ") { "0x%02x".format(it) }}")
            Log.d("Columba:RNodeDetector", "Checksum: ${checksum.joinToString(" ") { "0x%02x".format(it) }}")

            // Create zeroized signature block (128 bytes)
            val signature = ByteArray(128) { 0x00.toByte() }

            // Write info blocks
            Log.d("Columba:RNodeDetector", "Writing device info...")
            if (!deviceWriter.writeByte(0, productId)) return@withContext false
            if (!deviceWriter.writeByte(1, modelId)) return@withContext false
            // Address 2 gets the same constant 1 placed third in infoChunk.
            if (!deviceWriter.writeByte(2, 1)) return@withContext false

            // Write serial (4 bytes)
            for (i in 0 until 4) {
                // Addresses 3 to 6 take the first four bytes of hwRevisionBytes.
                if (!deviceWriter.writeByte(3 + i, hwRevisionBytes[i])) return@withContext false
            }

            // Write timestamp (4 bytes)
            for (i in 0 until 4) {
                if (!deviceWriter.writeByte(7 + i, timestampBytes[i])) return@withContext false
            }

            // Write checksum (16 bytes)
            Log.d("Columba:RNodeDetector", "Writing checksum...")
            for (i in 0 until 16) {
                if (!deviceWriter.writeByte(11 + i, checksum[i])) return@withContext false
            }

            // Write signature (128 bytes)
            Log.d("Columba:RNodeDetector", "Writing signature (blank)...")
            for (i in 0 until 128) {
                // The last signature byte lands at 27 + 127 = 154, right before the lock byte.
                if (!deviceWriter.writeByte(27 + i, signature[i])) return@withContext false
            }

            // Write lock byte
            Log.d("Columba:RNodeDetector", "Writing lock byte...")
            // The lock byte is written only after every earlier write succeeded.
            if (!deviceWriter.writeByte(155, 0x73.toByte())) return@withContext false

            delay(3000)
            Log.i("Columba:RNodeDetector", "Device provisioned successfully")
            true
        } catch (e: Exception) {
            Log.e("Columba:RNodeDetector", "Failed to provision device", e)
            false
        }
    }
}
