/*
 * Two suspend extension functions run multistep work, with the heavy steps on Dispatchers.IO, and
 * report their state through observable values. processSharedImages compresses each URI in turn,
 * sends each result that is not null, and in its finally block clears the busy flags and emits one
 * summary message if any image failed. downloadAndFlash picks a release, resolves the asset for
 * the board and variant, downloads it, saves it and flashes the saved file. Along the way it moves
 * flashState through progress 0, 5 and 20, or sets an error status and returns false at the step
 * that failed.
 */
package unnamed

import android.net.Uri
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * Process shared images in background
 */
 suspend fun MessagingViewModel.processSharedImages(
    uris: List<Uri>,
    conversationHash: String,
    contentResolver: ImageResolver,
    quality: ImageCompressionPreset
) {
    // Both flags are cleared only in finally, so they reset on success, on failure and on
    // cancellation alike.
    isBusy.value = true
    isProcessingImages.value = true

    var errorCount = 0
    var sentCount = 0

    try {
        uris.forEach { uri ->
            val compressed = withContext(Dispatchers.IO) {
                // URIs are handled one at a time, so the next compression starts only after the
                // previous send has returned.
                compressImage(
                    contentResolver = contentResolver,
                    uri = uri,
                    preset = quality
                )
            }

            if (compressed != null) {
                val imageBytes = compressed.image.bytes
                Log.d("MessagingViewModel", "Shared image compressed to ${imageBytes.size} bytes")

                sendSharedImage(
                    conversationHash = conversationHash,
                    imageBytes = imageBytes,
                    format = compressed.image.format
                )
                sentCount++
            } else {
                Log.e("MessagingViewModel", "Failed to compress shared image: $uri")
                // Only null results are counted here. An exception jumps to the catch below, which
                // counts it and the skipped remaining URIs as failed.
                errorCount++
            }
        }
    } catch (e: Exception) {
        // Any error stops processing of the remaining images
        Log.e("MessagingViewModel", "Error processing shared images", e)
        // Example: with 5 URIs, if the first gives null, the second is sent and the third throws,
        // errorCount becomes 5 - 1 = 4. That total covers the null result, the thrown one and the
        // two that were skipped. On cancellation the count keeps its earlier value.
        if (e !is CancellationException) errorCount = uris.size - sentCount
    } finally {
        isProcessingImages.value = false
        isBusy.value = false

        if (errorCount > 0) {
            // With 3 of 3 failed this reads "All 3 images…", and with 2 of 3 failed it reads "2 of
            // 3 images…".
            val message = if (errorCount == uris.size) {
                "All $errorCount images failed to compress"
            } else {
                "$errorCount of ${uris.size} images failed to compress"
            }
            errorMessages.emit(message)
        }
    }
}

/**
 * Downloads firmware and flashes it to the device.
 */
 suspend fun RNodeFlasherContext.downloadAndFlash(
    board: BoardType,
    variant: ActionDevice,
    firmwareVersion: String?,
    device: DeviceInfo,
    deviceId: Int,
): Boolean {

    flashState.value = DeviceStatus(
        progress = 0,
        displayTitle = "Checking for firmware..."
    )

    try {
        // Fetch release info: a specific version from the list, or the latest one
        val release = if (firmwareVersion != null) {
            // Any version match found in the list counts, and a missing match gives null, handled
            // the same way as a failed fetch.
            withContext(Dispatchers.IO) { firmwareRepository.fetchReleases(device) }
                ?.firstOrNull { it.version() == firmwareVersion }
        } else {
            withContext(Dispatchers.IO) { firmwareRepository.fetchLatestRelease(device) }
        }

        if (release == null) {
            flashState.value = RNodeStatusError("Could not find firmware release")
            return false
        }

        // Resolve firmware asset
        val firmwareMeta = firmwareRepository.resolveFirmware(release, board, variant)
        if (firmwareMeta == null) {
            flashState.value = RNodeStatusError("No firmware found for ${board.displayName()} (${variant.displayName()})")
            return false
        }

        flashState.value = DeviceStatus(
            progress = 5,
            displayTitle = "Downloading firmware..."
        )

        // Download firmware binary
        val holder = ObjectRef<ByteArray?>()
        // The download hands back its data through a callback, so the holder carries it out of the
        // lambda. If the callback never runs, the element stays null.
        withContext(Dispatchers.IO) {
            firmwareRepository.download(firmwareMeta) { data -> holder.element = data }
        }

        val firmwareBytes = holder.element ?: run {
            flashState.value = RNodeStatusError("Failed to download firmware")
            // This return exits downloadAndFlash itself, not just the run block.
            return false
        }

        flashState.value = DeviceStatus(
            progress = 20,
            displayTitle = "Saving firmware..."
        )

        // Save firmware locally
        val savedFile = firmwareStorage.save(
            device,
            board,
            release.version(),
            variant,
            firmwareBytes
        ) ?: run {
            flashState.value = RNodeStatusError("Failed to save firmware")
            return false
        }

        // Flash firmware to device
        return withContext(Dispatchers.IO) {
            // The result of flashDevice becomes the function's result, and flashState is not
            // changed on this path.
            flashDevice(savedFile, deviceId)
        }
    } catch (e: CancellationException) {
        // Rethrowing cancellation first keeps the general catch from turning it into an error
        // status.
        throw e
    } catch (e: Exception) {
        Log.e("Columba:RNodeFlasher", "Download and flash failed", e)
        flashState.value = RNodeStatusError("Failed: ${e.message}")
        return false
    }
}
