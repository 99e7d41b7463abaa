/*
 * Each test plugs a serial peer in as a USB device and drives the configurator, provisioner,
 * detector or flasher over KotlinUSBBridge. It then asserts on what the peer recorded: radio
 * settings, EEPROM bytes or flash contents. plug registers the device with the shadow USB manager
 * and attaches the peer under the same path. It returns the device id that the bridge connects by.
 */
package unnamed

import android.content.Context
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import java.io.FileInputStream
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import network.columba.app.rns.host.usb.KotlinUSBBridge
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import releases.FirmwareReleaseServer
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import usbserial.Esp32BootLoader
import usbserial.NordicDfuBootLoader
import usbserial.RNodeRadio
import usbserial.SerialPeer
import usbserial.SerialPeers

/** Radio set-up and flashing over USB serial, against the stand-in devices on the cable. */
@RunWith(RobolectricTestRunner::class)
class RNodeSerialTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val bridge = KotlinUSBBridge(context)

    @After
    fun unplug() {
        bridge.disconnect()
        SerialPeers.detach(DEVICE_NAME)
    }

    /**
     * The defaults serve the radio tests; the nRF52 test passes its own ids and path to plug the
     * board in again under a new identity.
     */
    private fun plug(peer: SerialPeer, vendorId: Int = 0x10C4, productId: Int = 0xEA60, name: String = DEVICE_NAME): Int {
        val device = UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "maker", "radio", "1.0", arrayOf(), "1", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() {
                override fun getSerial(packageName: String?) = "1"
            })
        usb.addOrUpdateUsbDevice(device, true)
        SerialPeers.attach(name, peer)
        return device.deviceId
    }

    private val usb get() = shadowOf(context.getSystemService(Context.USB_SERVICE) as UsbManager)

    @Test
    fun tncModeSendsTheLoRaParametersSavesThemAndResets() = runBlocking {
        val radio = RNodeRadio(firmware = byteArrayOf(1, 2, 3))
        val device = UsbDeviceInfo(plug(radio), 0x10C4, 0xEA60, DEVICE_NAME, null, null, null, "CP210x", true)
        val vm = RNodeFlasherViewModel(context)
        // 0x1AC0DB10 holds both KISS special bytes, which must reach the radio escaped.
        val frequency = 0x1AC0DB10
        // After the band come frequency, bandwidth, spreading factor, coding rate and TX power, as
        // the radio's fields read back below show.
        TncModeConfigurator().configureTransportMode(vm, device, Band.BAND_433, frequency, 125_000, 8, 5, 17)
        assertEquals(TncSuccess(null), vm.flasherState.value.flashState.value)
        // A match here means the escaped bytes were turned back into the value sent.
        assertEquals(frequency, radio.frequency)
        assertEquals(125_000, radio.bandwidth)
        assertEquals(17, radio.txPower)
        assertEquals(8, radio.spreadingFactor)
        assertEquals(5, radio.codingRate)
        assertTrue(radio.tncMode)
        assertEquals(1, radio.resets)
    }

    @Test
    fun transportSetUpWithTheDeviceGoneReportsTheError() = runBlocking {
        val vm = RNodeFlasherViewModel(context)
        // Device id 99 was never plugged in, so connecting fails. The view model shows the general
        // error, while the flash state keeps the connection cause.
        val gone = UsbDeviceInfo(99, 0, 0, "/dev/bus/usb/000/099", null, null, null, "CDC", true)
        TncModeConfigurator().configureTransportMode(vm, gone, Band.BAND_868_915, 868_000_000, 125_000, 8, 5, 17)
        assertEquals("Failed to configure transport mode", vm.uiState.value.error)
        assertEquals(TncError("Failed to connect to device"), vm.flasherState.value.flashState.value)
    }

    @Test
    fun provisioningWritesTheInfoBlockItsChecksumAndTheLock() = runBlocking {
        val radio = RNodeRadio(firmware = byteArrayOf(1, 2, 3))
        assertTrue(bridge.connect(plug(radio), 115200))
        val before = System.currentTimeMillis() / 1000
        assertTrue(RNodeProvisioner(0x10, 0x12, RNodeDetector(bridge)).provision())
        val rom = radio.eeprom
        // The first seven bytes are the two values passed to RNodeProvisioner, followed by 1, 0,
        // 0, 0, 1.
        assertArrayEquals(byteArrayOf(0x10, 0x12, 1, 0, 0, 0, 1), rom.copyOfRange(0, 7))
        // From offset 7, the bytes are read as a big-endian int (the ByteBuffer default), giving
        // the write time in Unix seconds. It must fall within 10 seconds after the time taken
        // before provisioning.
        val made = RNodeDetector.intToBytes(0).size.let { java.nio.ByteBuffer.wrap(rom, 7, it).int.toLong() }
        assertTrue(made >= before && made <= before + 10)
        // Bytes 11 to 26 are the MD5 digest of bytes 0 to 10, so the checksum covers the time too.
        // Bytes 27 to 154 stay zero, and byte 155 holds 0x73.
        assertArrayEquals(MessageDigest.getInstance("MD5").digest(rom.copyOfRange(0, 11)), rom.copyOfRange(11, 27))
        assertTrue(rom.copyOfRange(27, 155).all { it == 0.toByte() })
        assertEquals(0x73.toByte(), rom[155])
    }

    /**
     * Records each percentage reported and the last error message, which the assertions print when
     * they fail.
     */
    private class Progress : FlashProgressListener {
        val steps = mutableListOf<Int>()
        var error: String? = null
        override fun onProgress(percent: Int, message: String) { steps += percent }
        override fun onError(message: String) { error = message }
    }

    @Test
    fun esp32S3FlashEntersTheBootLoaderAndWritesEachImage() = runBlocking {
        val board = Esp32BootLoader(esp32s3 = true)
        val id = plug(board)
        val progress = Progress()
        val ok = flashTask(BoardType.HELTEC_V3, EspFlasher(bridge, id), 2, 8, progress, FileInputStream(firmwareZip()), null, id)
        assertTrue(progress.error, ok)
        assertEquals(100, progress.steps.last())
        // The flasher switched the boot loader to 921600 baud.
        assertEquals(921600, board.loaderBaud)
        // The expected bootloader is the zip's image with bytes 2 and 3 set to 2 and 0x30, placed
        // at offset 0. The partitions sit at 0x8000 and the application at 0x10000.
        val bootloader = image("rnode.bootloader", 3000).also { it[2] = 2; it[3] = 0x30 }
        assertArrayEquals(bootloader, board.flash.copyOfRange(0, 3000))
        assertArrayEquals(image("rnode.partitions", 3072), board.flash.copyOfRange(0x8000, 0x8000 + 3072))
        assertArrayEquals(image("rnode.bin", 5000), board.flash.copyOfRange(0x10000, 0x10000 + 5000))
        assertTrue(board.rebootedToApp)
    }

    @Test
    fun esp32BoardFlashedAsS3IsRefused() = runBlocking {
        // Only the S3 boards send the S3 ROM its five-word flash begin.
        val id = plug(Esp32BootLoader(esp32s3 = true))
        val progress = Progress()
        // With the board type TBEAM, the flasher does not send the S3 form of the flash begin, so
        // the boot loader refuses the bootloader image, the first one written.
        assertFalse(flashTask(BoardType.TBEAM, EspFlasher(bridge, id), 2, 4, progress, FileInputStream(firmwareZip()), null, id))
        assertEquals("Failed to start writing bootloader", progress.error)
    }

    @Test
    fun provisioningABlankRadioWritesItsBoardBandAndFirmwareHashAndDetectionThenReadsTheBoard() = runBlocking {
        val radio = RNodeRadio(firmware = byteArrayOf(4, 5, 6))
        val flasher = RNodeFlasherViewModel(context).flasherState.value
        val id = plug(radio)
        // A blank radio is detected, but its board reads as UNKNOWN until it is provisioned.
        assertEquals(BoardType.UNKNOWN, flasher.detectRNode(id)?.board)
        assertTrue(flasher.usbBridge.connect(id, 115200))
        assertTrue(flasher.detector.provisionRNode(BoardType.HELTEC_V3, Band.BAND_868_915))
        flasher.usbBridge.disconnect()
        assertArrayEquals(byteArrayOf(0xC1.toByte(), 0xCA.toByte()), radio.eeprom.copyOfRange(0, 2))
        // Provisioning stores the radio's current firmware hash as its target hash, so the two
        // match.
        assertArrayEquals(radio.firmwareHash, radio.targetFirmwareHash)
        // Detection now reads the board from the radio's EEPROM.
        assertEquals(BoardType.HELTEC_V3, flasher.detectRNode(id)?.board)
        assertEquals(RNodeStatusReady, flasher.statusFlow.value)
    }

    @Test
    fun firmwareDownloadedFromTheReleaseServerIsFlashedToTheBoard() = runBlocking {
        val board = Esp32BootLoader(esp32s3 = true)
        val id = plug(board)
        FirmwareReleaseServer("1.82", mapOf("rnode_firmware_heltec32v3.zip" to firmwareZip().readBytes())).use { server ->
            System.setProperty("firmware.releases.url", server.url)
            val flasher = RNodeFlasherViewModel(context).flasherState.value
            assertTrue(flasher.downloadAndFlash(BoardType.HELTEC_V3, ActionDevice.STANDARD, null, DeviceInfo.RNODE, id))
            assertEquals(100, (flasher.flashState.value as DeviceStatus).progress)
            assertArrayEquals(image("rnode.bin", 5000), board.flash.copyOfRange(0x10000, 0x10000 + 5000))
            // A version the server does not list is not flashed.
            assertFalse(flasher.downloadAndFlash(BoardType.HELTEC_V3, ActionDevice.STANDARD, "9.9", DeviceInfo.RNODE, id))
            assertEquals(RNodeStatusError("Could not find firmware release"), flasher.flashState.value)
        }
    }

    @Test
    fun nrf52BoardTakesTheFirmwareByNordicDfuAfterTheTouchReset() = runBlocking {
        val image = ByteArray(3000) { (it * 13).toByte() }
        val crc = NordicDfuBootLoader.crc16(image, 0, image.size)
        val manifest = """{"manifest":{"application":{"bin_file":"app.bin","dat_file":"app.dat"}}}"""
        // The init packet is 12 zero bytes followed by the image's CRC-16, low byte first.
        val zip = zipOf(listOf("manifest.json" to manifest.toByteArray(), "app.bin" to image, "app.dat" to ByteArray(12) + byteArrayOf(crc.toByte(), (crc shr 8).toByte())))
        // lateinit lets the restart callback refer to the board it is passed to.
        lateinit var board: NordicDfuBootLoader
        // The board comes back under another product id, and so another device, after each restart.
        board = NordicDfuBootLoader { pid ->
            (context.getSystemService(Context.USB_SERVICE) as UsbManager).deviceList.values.toList().forEach(usb::removeUsbDevice)
            // On each restart, every listed USB device is removed and the board is plugged in
            // again under the product id it reports. Only the boot loader's id uses DFU_NAME.
            plug(board, 0x239A, pid, if (pid == NordicDfuBootLoader.BOOTLOADER_PID) DFU_NAME else DEVICE_NAME) }
        val id = plug(board, 0x239A, NordicDfuBootLoader.APP_PID)
        val flasher = RNodeFlasherViewModel(context).flasherState.value
        assertTrue(flasher.flashDevice(FirmwareFile(zip, BoardType.RAK4631), id))
        assertArrayEquals(image, board.firmware)
        assertEquals(DeviceStatus(100, "Firmware transferred"), flasher.flashState.value)
        // The boot-loader path is detached here because the after-test step detaches only
        // DEVICE_NAME.
        SerialPeers.detach(DFU_NAME)
    }

    companion object {
        const val DFU_NAME = "/dev/bus/usb/001/003"
        const val DEVICE_NAME = "/dev/bus/usb/001/002"
    }
}
