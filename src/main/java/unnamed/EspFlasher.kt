package unnamed

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipInputStream
import kotlinx.coroutines.delay
import network.columba.app.rns.host.usb.KotlinUSBBridge

/** Progress of a flash: percent and a line for the user, or the error that ended it. */
interface FlashProgressListener {
    fun onProgress(percent: Int, message: String)

    fun onError(message: String)
}

/** The board did not answer the automatic boot-loader entry: the user must hold BOOT. */
class BootModeException(message: String) : Exception(message)

/** The images of an ESP32 firmware zip; only the application is required. */
class EspFirmwarePackage(
    private val bootloaderImage: ByteArray?,
    private val partitionImage: ByteArray?,
    private val bootApp0Image: ByteArray?,
    private val applicationImage: ByteArray,
) {
    fun bootloader(): ByteArray? = bootloaderImage

    fun partitionTable(): ByteArray? = partitionImage

    fun bootApp0(): ByteArray? = bootApp0Image

    fun application(): ByteArray = applicationImage
}

object EspUtils {
    /** Where the second-stage boot loader goes: 0 on the S3 boards, 0x1000 on the ESP32. */
    fun chipId(board: BoardType): Int =
        when (board) {
            BoardType.TBEAM_S, BoardType.TDECK, BoardType.HELTEC_V3, BoardType.HELTEC_V4 -> 0x0
            else -> 0x1000
        }

    /**
     * The two boot-loader header bytes for a flash mode (0 QIO, 1 QOUT, 2 DIO, 3 DOUT) and a flash
     * size in MB (40 MHz clock).
     */
    fun flashParams(flashMode: Int, flashSizeMb: Int): ByteArray {
        val sizeCode = when (flashSizeMb) {
            1 -> 0x00
            2 -> 0x10
            8 -> 0x30
            16 -> 0x40
            else -> 0x20
        }
        return byteArrayOf(flashMode.toByte(), sizeCode.toByte())
    }

    /** Compose runtime's CompositionLocalProvider for one value, under the name the theme code calls. */
    @Composable
    @JvmStatic
    fun show(value: ProvidedValue<*>, content: (androidx.compose.runtime.Composer, Int) -> Any?) =
        CompositionLocalProvider(value) { content(androidx.compose.runtime.currentComposer, 0) }
}

/**
 * Talks to the ESP32 ROM boot loader over the USB serial link: SLIP-framed commands, each
 * answered by a response packet whose first status byte is 0 on success.
 */
class EspFlasher(val bridge: KotlinUSBBridge, private val deviceId: Int) {
    var esp32S3 = false
    private var flashParams: ByteArray? = null
    private val received = ByteArrayOutputStream()

    /** Boards with the chip's own USB port (Espressif's vendor id) rather than a USB-UART. */
    val isNativeUsb: Boolean
        get() = bridge.getConnectedUsbDevices().firstOrNull { it.deviceId == deviceId }?.vendorId == ESPRESSIF_VID

    fun setFlashParams(params: ByteArray) {
        flashParams = params
    }

    fun readFirmware(stream: InputStream): EspFirmwarePackage? {
        var bootloader: ByteArray? = null
        var partitions: ByteArray? = null
        var bootApp0: ByteArray? = null
        var application: ByteArray? = null
        ZipInputStream(stream).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                val name = entry.name.substringAfterLast('/')
                val data = zip.readBytes()
                when {
                    name.contains("bootloader") -> bootloader = data
                    name.contains("partitions") -> partitions = data
                    name.contains("boot_app0") -> bootApp0 = data
                    name.endsWith(".bin") -> application = data
                }
            }
        }
        return application?.let { EspFirmwarePackage(bootloader, partitions, bootApp0, it) }
    }

    /** A board put into download mode by hand answers a sync at once. */
    fun detectBootloaderMode(): Boolean = sync(attempts = 1, timeoutMs = 300)

    /**
     * The auto-program circuit: RTS holds EN (reset) low, DTR pulls IO0 low; releasing reset while
     * IO0 is low starts the ROM boot loader.
     */
    suspend fun enterBootloader(): Boolean {
        bridge.setDtr(false)
        bridge.setRts(true)
        delay(100)
        bridge.setDtr(true)
        bridge.setRts(false)
        delay(50)
        bridge.setDtr(false)
        return true
    }

    fun syncBootloader(): Boolean {
        if (sync(attempts = 5, timeoutMs = 500)) return true
        if (isNativeUsb) throw BootModeException("Hold BOOT while pressing RESET, then try again")
        return false
    }

    private fun sync(attempts: Int, timeoutMs: Long): Boolean {
        val payload = byteArrayOf(0x07, 0x07, 0x12, 0x20) + ByteArray(32) { 0x55 }
        repeat(attempts) {
            if (command(SYNC, payload, timeoutMs = timeoutMs) != null) {
                // The ROM answers a sync several times; the extra answers are dropped.
                Thread.sleep(100)
                bridge.readRaw(10)
                received.reset()
                return true
            }
        }
        return false
    }

    fun readChipMagic(): Int? = command(READ_REG, le(CHIP_DETECT_MAGIC_REG))?.value

    fun changeBaudRate(baudRate: Int): Boolean = command(CHANGE_BAUDRATE, le(baudRate, 0)) != null

    fun attachSpiFlash(): Boolean = command(SPI_ATTACH, ByteArray(8)) != null

    fun writeImage(
        image: ByteArray,
        offset: Int,
        name: String,
        startProgress: Int,
        endProgress: Int,
        listener: FlashProgressListener,
    ): Boolean {
        val data = image.copyOf()
        // The boot loader's header carries the flash mode and size the chip starts with.
        val params = flashParams
        if (params != null && offset == bootloaderOffset() && data.size > 3 && data[0] == IMAGE_MAGIC) {
            data[2] = params[0]
            data[3] = params[1]
        }
        val blocks = (data.size + BLOCK_SIZE - 1) / BLOCK_SIZE
        // The S3 ROM takes a fifth word: whether the write is encrypted.
        val begin = if (esp32S3) le(data.size, blocks, BLOCK_SIZE, offset, 0) else le(data.size, blocks, BLOCK_SIZE, offset)
        if (command(FLASH_BEGIN, begin, timeoutMs = ERASE_TIMEOUT_MS) == null) {
            listener.onError("Failed to start writing $name")
            return false
        }
        for (seq in 0 until blocks) {
            // The last block is padded with 0xFF, the value of erased flash.
            val block = ByteArray(BLOCK_SIZE) { 0xFF.toByte() }
            data.copyInto(block, 0, seq * BLOCK_SIZE, minOf(data.size, (seq + 1) * BLOCK_SIZE))
            var checksum = 0xEF
            for (b in block) checksum = checksum xor (b.toInt() and 0xFF)
            if (command(FLASH_DATA, le(block.size, seq, 0, 0) + block, checksum) == null) {
                listener.onError("Failed to write $name at block $seq")
                return false
            }
            listener.onProgress(startProgress + (endProgress - startProgress) * (seq + 1) / blocks, "Flashing $name...")
        }
        Log.d(TAG, "Wrote $name: ${data.size} bytes at 0x${offset.toString(16)}")
        return true
    }

    /** FLASH_END; with [reboot] the ROM leaves download mode and runs the new firmware. */
    fun finishFlash(reboot: Boolean) {
        command(FLASH_END, le(if (reboot) 0 else 1))
    }

    /** A pulse on RTS (EN) with IO0 released restarts the board into its firmware. */
    suspend fun waitForReset() {
        bridge.setDtr(false)
        bridge.setRts(true)
        delay(100)
        bridge.setRts(false)
        delay(100)
    }

    private fun bootloaderOffset() = if (esp32S3) 0x0 else 0x1000

    private class Response(val value: Int)

    /** Sends one command; the response when its status is success, else null. */
    private fun command(op: Int, data: ByteArray, checksum: Int = 0, timeoutMs: Long = 3000): Response? {
        val packet = ByteBuffer.allocate(8 + data.size).order(ByteOrder.LITTLE_ENDIAN)
        packet.put(0).put(op.toByte()).putShort(data.size.toShort()).putInt(checksum).put(data)
        if (bridge.write(slip(packet.array())) <= 0) return null
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            val reply = nextPacket(deadline) ?: return null
            if (reply.size < 10 || reply[0].toInt() != 1 || reply[1].toInt() and 0xFF != op) continue
            val buf = ByteBuffer.wrap(reply).order(ByteOrder.LITTLE_ENDIAN)
            val status = reply[8].toInt()
            if (status != 0) {
                Log.w(TAG, "Command 0x${op.toString(16)} failed, error 0x${(reply[9].toInt() and 0xFF).toString(16)}")
                return null
            }
            return Response(buf.getInt(4))
        }
    }

    // Collects raw bytes until a whole SLIP packet is in; what follows it is kept for the next.
    private fun nextPacket(deadline: Long): ByteArray? {
        while (true) {
            val bytes = received.toByteArray()
            val start = bytes.indexOf(SLIP_END)
            if (start >= 0) {
                var end = start + 1
                while (end < bytes.size && bytes[end] == SLIP_END) end++
                val close = bytes.drop(end).indexOf(SLIP_END)
                if (close >= 0) {
                    received.reset()
                    received.write(bytes, end + close, bytes.size - end - close)
                    return unslip(bytes.copyOfRange(end, end + close))
                }
            }
            val left = deadline - System.currentTimeMillis()
            if (left <= 0) return null
            received.write(bridge.readRaw(minOf(left, 100)))
        }
    }

    private fun slip(data: ByteArray): ByteArray {
        val out = ByteArrayOutputStream(data.size + 8)
        out.write(0xC0)
        for (b in data) {
            when (b) {
                SLIP_END -> { out.write(0xDB); out.write(0xDC) }
                SLIP_ESC -> { out.write(0xDB); out.write(0xDD) }
                else -> out.write(b.toInt())
            }
        }
        out.write(0xC0)
        return out.toByteArray()
    }

    private fun unslip(data: ByteArray): ByteArray {
        val out = ByteArrayOutputStream(data.size)
        var i = 0
        while (i < data.size) {
            if (data[i] == SLIP_ESC && i + 1 < data.size) {
                out.write(if (data[i + 1] == 0xDC.toByte()) 0xC0 else 0xDB)
                i += 2
            } else {
                out.write(data[i].toInt())
                i++
            }
        }
        return out.toByteArray()
    }

    private fun le(vararg words: Int): ByteArray {
        val buf = ByteBuffer.allocate(4 * words.size).order(ByteOrder.LITTLE_ENDIAN)
        words.forEach { buf.putInt(it) }
        return buf.array()
    }

    companion object {
        private const val TAG = "Columba:ESPTool"
        private const val ESPRESSIF_VID = 0x303A
        private const val BLOCK_SIZE = 0x400
        private const val ERASE_TIMEOUT_MS = 10_000L
        private const val IMAGE_MAGIC = 0xE9.toByte()
        private const val SLIP_END = 0xC0.toByte()
        private const val SLIP_ESC = 0xDB.toByte()
        private const val FLASH_BEGIN = 0x02
        private const val FLASH_DATA = 0x03
        private const val FLASH_END = 0x04
        private const val SYNC = 0x08
        private const val READ_REG = 0x0A
        private const val SPI_ATTACH = 0x0D
        private const val CHANGE_BAUDRATE = 0x0F
        private const val CHIP_DETECT_MAGIC_REG = 0x40001000
    }
}
