/*
 * Flashes a parsed firmware package, plus an optional console image, to an ESP32-family board
 * through the flasher's bridge. It runs as one fixed sequence: parse the package, connect at
 * 115200, reach and sync with the bootloader, optionally raise the baud rate, attach SPI flash,
 * write each image, then finish and wait for reset. Progress rises from 0 to 100 in fixed steps,
 * and each image write gets a slice of that range. A hard failure reports through onError and
 * returns false. Every exit, including early returns and rethrown exceptions, ends in raw-mode
 * teardown and disconnect.
 */
package unnamed

import android.util.Log
import java.io.FileInputStream
import java.io.InputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

// Flashes a firmware package (and an optional console image) to an ESP32 board
// over the USB bridge, reporting progress to the listener.

internal suspend fun flashTask(
    board: BoardType,
    flasher: EspFlasher,
    flashMode: Int,
    flashSize: Int,
    progressListener: FlashProgressListener,
    firmwareStream: FileInputStream,
    consoleStream: InputStream?,
    devicePort: Int,
): Boolean {
    // The value is used below as the flash offset for the bootloader write, and it is logged as
    // the bootloader offset.
    val chipId = EspUtils.chipId(board)
    // Only these four boards set the S3 flag. Every other board gets false.
    val esp32s3 = when (board) {
        BoardType.TBEAM_S, BoardType.TDECK, BoardType.HELTEC_V3, BoardType.HELTEC_V4 -> true
        else -> false
    }
    flasher.esp32S3 = esp32s3
    flasher.setFlashParams(EspUtils.flashParams(flashMode, flashSize))
    Log.d(
        "Columba:ESPTool",
        "Flashing ${board.displayName()}, ESP32-S3=$esp32s3, nativeUSB=${flasher.isNativeUsb}, bootloader offset=0x${chipId.toString(16)}",
    )

    try {
        // Step 1: Parse firmware package
        progressListener.onProgress(0, "Parsing firmware package...")
        // A null result means the package could not be parsed, so nothing is sent to the device.
        val firmwarePackage = flasher.readFirmware(firmwareStream)
        if (firmwarePackage == null) {
            progressListener.onError("Invalid firmware package")
            return false
        }

        // Read console image into memory if present
        val consoleImage = consoleStream?.readBytes()

        // Step 2: Connect to device
        progressListener.onProgress(5, "Connecting to device...")
        // The link always opens at 115200. Any faster rate is negotiated later, once the
        // bootloader answers.
        val connected = flasher.bridge.connect(devicePort, 115200)
        if (!connected) {
            progressListener.onError("Failed to connect to device")
            return false
        }

        flasher.bridge.enableRawMode()

        // Step 3: Detect bootloader mode or enter it automatically
        progressListener.onProgress(8, "Syncing with bootloader...")

        // If the bootloader already answers (for example after manual entry), the code skips both
        // automatic entry and the separate sync, and counts it as synced.
        val alreadyInBootloader = flasher.detectBootloaderMode()
        var synced = alreadyInBootloader
        if (alreadyInBootloader) {
            Log.d("Columba:ESPTool", "Device already in bootloader mode (manual entry detected)")
        } else {
            progressListener.onProgress(9, "Entering bootloader...")
            // Attempt automatic bootloader entry
            val enteredBootloader = flasher.enterBootloader()
            if (!enteredBootloader) {
                progressListener.onError("Failed to enter bootloader mode")
                return false
            }
            progressListener.onProgress(10, "Syncing with bootloader...")
            // Sync runs only after automatic entry. Its result decides the common failure check
            // below.
            synced = flasher.syncBootloader()
        }

        if (!synced) {
            progressListener.onError("Failed to sync with bootloader")
            return false
        }

        progressListener.onProgress(11, "Detecting chip...")
        // This read is for the log only. A null result does not stop flashing.
        val chipMagic = flasher.readChipMagic()
        if (chipMagic != null) {
            Log.d("Columba:ESPTool", "Chip magic: 0x${chipMagic.toString(16)}")
        } else {
            Log.w("Columba:ESPTool", "Could not read chip detect register")
        }

        // Step 7: Switch to high-speed baud rate (skip for native USB — it's not UART)
        if (!flasher.isNativeUsb) {
            progressListener.onProgress(12, "Switching to high-speed mode...")
            // The device is told about the new rate first. After a 50 ms pause the host side of
            // the bridge switches to match. If the request fails, both sides stay at 115200.
            val switchedBaud = flasher.changeBaudRate(921600)
            if (!switchedBaud) {
                Log.w("Columba:ESPTool", "Could not switch baud rate, continuing at 115200")
            } else {
                delay(50)
                flasher.bridge.setBaudRate(921600)
                Log.d("Columba:ESPTool", "Switched to 921600 baud")
            }
        } else {
            Log.d("Columba:ESPTool", "Skipping baud rate change for native USB (not UART)")
        }

        // Step 7b: Attach SPI flash
        progressListener.onProgress(13, "Attaching SPI flash...")
        // A failed attach is only logged, and the image writes still go ahead.
        val spiAttached = flasher.attachSpiFlash()
        if (!spiAttached) {
            Log.w("Columba:ESPTool", "SPI attach failed, attempting to continue anyway")
        }

        // Step 8: Flash each component
        progressListener.onProgress(15, "Flashing bootloader...")
        // currentProgress moves forward only when an optional image is written. For example, with
        // no bootloader in the package, the partition table write starts at 15 and ends at 25.
        var writeSuccess = true
        val baseProgress = 15
        var currentProgress = baseProgress

        // Flash bootloader
        firmwarePackage.bootloader()?.let { bootloader ->
            writeSuccess =
                flasher.writeImage(
                    bootloader,
                    chipId,
                    "bootloader",
                    currentProgress,
                    20,
                    progressListener,
                )
            // let is inline, so this return exits flashTask itself. The finally block still runs.
            if (!writeSuccess) return false
            currentProgress = 20
        }

        // Flash partition table
        progressListener.onProgress(currentProgress, "Flashing partition table...")
        // This write is skipped when the package has no partition table. The progress then stays
        // at its previous value.
        firmwarePackage.partitionTable()?.let { partTable ->
            writeSuccess =
                flasher.writeImage(
                    partTable,
                    0x8000,
                    "partition table",
                    currentProgress,
                    25,
                    progressListener,
                )
            if (!writeSuccess) return false
            currentProgress = 25
        }

        // Flash boot_app0
        firmwarePackage.bootApp0()?.let { bootApp0 ->
            writeSuccess =
                flasher.writeImage(
                    bootApp0,
                    0xE000,
                    "boot_app0",
                    currentProgress,
                    30,
                    progressListener,
                )
            if (!writeSuccess) return false
            currentProgress = 30
        }

        // Flash application
        progressListener.onProgress(currentProgress, "Flashing application...")
        // The application is written with no null check. Its slice runs from whatever progress was
        // reached (15 to 30) up to 80.
        writeSuccess =
            flasher.writeImage(
                firmwarePackage.application(),
                0x10000,
                "application",
                currentProgress,
                80,
                progressListener,
            )
        if (!writeSuccess) return false

        // Flash console image if present
        consoleImage?.let { ci ->
            progressListener.onProgress(80, "Flashing console image...")
            // The console image was read fully into memory before connecting. It takes the 80 to
            // 95 slice.
            writeSuccess =
                flasher.writeImage(
                    ci,
                    0x210000,
                    "console image",
                    80,
                    95,
                    progressListener,
                )
            if (!writeSuccess) return false
        }

        // Step 9: Finish flashing
        progressListener.onProgress(95, "Finalizing...")
        // This runs only after every write has succeeded.
        flasher.finishFlash(true)

        // Give device time to reset
        delay(500)

        // Wait for the device to reset
        flasher.waitForReset()

        // 100 is reported only after the wait for reset returns.
        progressListener.onProgress(100, "Flash complete!")
        return true
    } catch (e: BootModeException) {
        Log.w("Columba:ESPTool", "Manual boot mode required", e)
        // The exception is rethrown without calling onError, so the caller decides how to handle
        // manual boot mode.
        throw e
    } catch (e: CancellationException) {
        // This catch must come before the Exception catch. CancellationException is an Exception,
        // and without this catch a cancellation would be reported as a flash failure instead of
        // propagating.
        throw e
    } catch (e: Exception) {
        Log.e("Columba:ESPTool", "Flash failed", e)
        // Any other exception becomes a listener error plus a false result, the same as a failed
        // step.
        progressListener.onError("Flash failed: ${e.message}")
        return false
    } finally {
        // Raw mode is turned off before the bridge disconnects. This runs on every path, including
        // the early returns.
        flasher.bridge.disableRawMode()
        flasher.bridge.disconnect()
    }
}
