package unnamed

import java.io.FileInputStream

/**
 * Flashes a saved firmware zip to the device: Nordic DFU for the nRF52 boards, the ESP32 ROM
 * boot loader for the others. Progress and errors go to [RNodeFlasherContext.flashState].
 */
suspend fun RNodeFlasherContext.flashDevice(firmware: FirmwareFile, deviceId: Int): Boolean {
    val listener = object : FlashProgressListener {
        override fun onProgress(percent: Int, message: String) {
            flashState.value = DeviceStatus(progress = percent, displayTitle = message)
        }

        override fun onError(message: String) {
            flashState.value = RNodeStatusError(message)
        }
    }
    val board = firmware.board
    if (board.isNrf52()) {
        val dfu = NordicDfuFlasher(2, listener, null, 0, false, deviceId, FileInputStream(firmware.file), DfuTransport(usbBridge))
        return dfu.run() as Boolean
    }
    // DIO mode; the S3 boards carry 8 MB of flash, the others 4 MB.
    val flashSize = if (EspUtils.chipId(board) == 0) 8 else 4
    return flashTask(board, EspFlasher(usbBridge, deviceId), 2, flashSize, listener, FileInputStream(firmware.file), null, deviceId)
}
