package unnamed

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Provision a blank RNode device for a specific board type and band.
 *
 * This performs the full provisioning flow:
 * 1. Write EEPROM
 * 2. Get firmware hash from the device if none is provided
 * 3. Set firmware hash
 *
 * After provisioning, the device shows "Missing Config".
 *
 * @param board Target board type
 * @param band Target band
 * @param expectedHash Optional pre-calculated firmware hash. If null, it is read from the device.
 * @return true if provisioning succeeded.
 */
internal suspend fun RNodeDetector.provisionRNode(
    board: BoardType,
    band: Band,
    expectedHash: ByteArray? = null,
): Boolean {
    Log.i(
        "Columba:RNodeDetector",
        "Starting full provisioning for ${board.displayName()} " +
            "band=${band.displayName()} (hash provided: ${expectedHash != null})",
    )

    // toByte keeps only the low 8 bits of the model code.
    val modelCode = board.modelCode().toByte()

    // Select the platform byte for the board and band
    val is433 = band == Band.BAND_433
    // The platform byte depends on both board and band. HELTEC_V4 uses one value for every band,
    // and HOMEBREW and UNKNOWN share a fallback pair.
    val config =
        when (board) {
            BoardType.RAK4631 -> if (is433) 0x11.toByte() else 0x12.toByte()
            BoardType.HELTEC_T114 -> if (is433) 0xC6.toByte() else 0xC7.toByte()
            BoardType.TECHO -> if (is433) 0x16.toByte() else 0x17.toByte()
            BoardType.TBEAM -> if (is433) 0xE4.toByte() else 0xE9.toByte()
            BoardType.TBEAM_S -> if (is433) 0xDB.toByte() else 0xDC.toByte()
            BoardType.LORA32_V2_0 -> if (is433) 0xB3.toByte() else 0xB8.toByte()
            BoardType.LORA32_V2_1 -> if (is433) 0xB4.toByte() else 0xB9.toByte()
            BoardType.TDECK -> if (is433) 0xD4.toByte() else 0xD9.toByte()
            BoardType.HELTEC_V2 -> if (is433) 0xC4.toByte() else 0xC9.toByte()
            BoardType.HELTEC_V3 -> if (is433) 0xC5.toByte() else 0xCA.toByte()
            BoardType.HELTEC_V4 -> 0xC8.toByte()
            BoardType.RNODE -> if (is433) 0xA4.toByte() else 0xA9.toByte()
            BoardType.HOMEBREW, BoardType.UNKNOWN -> if (is433) 0xFE.toByte() else 0xFF.toByte()
        }

    // Step 1: Write EEPROM
    val eepromOk =
        withContext(Dispatchers.IO) {
            // A false result returns before any hash is read or written.
            RNodeProvisioner(modelCode, config, this@provisionRNode).provision()
        }
    if (!eepromOk) {
        Log.e("Columba:RNodeDetector", "EEPROM provisioning failed")
        return false
    }

    // This gives the device 500 ms after the EEPROM write before the next command.
    delay(500)

    // Step 2: Get/Set firmware hash
    // If pre-calculated hash is provided, use it. Otherwise get it from the device.
    val hash: ByteArray? =
        if (expectedHash != null) {
            // Use the pre-calculated hash
            expectedHash
        } else {
            // Step 2a: Get firmware hash from device
            Log.d("Columba:RNodeDetector", "No pre-calculated hash provided, attempting to get from device...")

            withContext(Dispatchers.IO) {
                getDeviceFirmwareHash(this@provisionRNode)
            }
        }

    // Only the device read can yield null here, since a provided hash is used as is.
    if (hash == null) {
        Log.e("Columba:RNodeDetector", "Failed to get firmware hash")
        return false
    }

    // Check if hash is all zeros (placeholder)
    val isPlaceholder = hash.all { it == 0.toByte() }
    // An all-zero hash only logs a warning and is still written. An empty array also counts as all
    // zeros, because all() is true on empty input.
    if (isPlaceholder) {
        Log.w(
            "Columba:RNodeDetector",
            "Firmware hash is all zeros - this is unexpected, hash should be pre-calculated from firmware binary",
        )
    } else {
        Log.d(
            "Columba:RNodeDetector",
            "Using firmware hash: ${hash.joinToString("") { "%02x".format(it) }}",
        )
    }

    // Step 2b: Set firmware hash
    val hashOk =
        withContext(Dispatchers.IO) {
            // This step runs on both paths, so a hash read back from the device is also written.
            setDeviceFirmwareHash(hash, this@provisionRNode)
        }
    if (!hashOk) {
        Log.e("Columba:RNodeDetector", "Failed to set firmware hash")
        return false
    }

    // This waits 500 ms after the hash write before reporting success.
    delay(500)

    Log.i("Columba:RNodeDetector", "Provisioning completed successfully (device will show 'Missing Config' - this is normal)")
    return true
}
