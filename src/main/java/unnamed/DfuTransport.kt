package unnamed

import android.util.Log
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipInputStream
import kotlinx.coroutines.delay
import network.columba.app.rns.host.usb.KotlinUSBBridge
import org.json.JSONObject

/** The two files of a DFU zip that the boot loader takes. */
class DfuFirmware(val initPacket: ByteArray, val image: ByteArray)

/**
 * Nordic legacy serial DFU over the USB serial link of an nRF52 board's boot loader: the start,
 * init, data and stop packets, each sent in an HCI packet (SLIP-framed, sequence-numbered,
 * CRC-16) and acknowledged by the boot loader before the next one goes.
 */
class DfuTransport(val usbBridge: KotlinUSBBridge) {
    private var sequence = 0

    companion object {
        private const val TAG = "Columba:NordicDFU"

        /** USB product ids the nRF52 boards' boot loader enumerates with. */
        val bootloaderProductIds: Set<Int?> = setOf(0x0029)

        private const val TOUCH_BAUD = 1200
        private const val CHUNK_SIZE = 512
        private const val HCI_PACKET_TYPE = 14
        private const val INIT = 1
        private const val START = 3
        private const val DATA = 4
        private const val STOP = 5
        private const val MODE_APPLICATION = 4
        private const val ACK_TIMEOUT_MS = 1000L
        private const val SEND_ATTEMPTS = 3

        /** The application's image and init packet named by the zip's manifest.json; null if either is missing. */
        fun parsePackage(transport: DfuTransport, stream: InputStream): DfuFirmware? {
            val files = HashMap<String, ByteArray>()
            ZipInputStream(stream).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    files[entry.name] = zip.readBytes()
                }
            }
            val manifest = files["manifest.json"] ?: return null
            val application = JSONObject(String(manifest)).getJSONObject("manifest").optJSONObject("application") ?: return null
            val image = files[application.optString("bin_file")] ?: return null
            val init = files[application.optString("dat_file")] ?: return null
            Log.d(TAG, "DFU package: image ${image.size} bytes, init packet ${init.size} bytes")
            return DfuFirmware(init, image)
        }

        /** The 1200-baud touch: opening and closing the port at 1200 baud restarts the board into its boot loader. */
        suspend fun enterDfuMode(transport: DfuTransport, deviceId: Int): Boolean {
            if (!transport.usbBridge.connect(deviceId, TOUCH_BAUD)) return false
            delay(100)
            transport.usbBridge.disconnect()
            return true
        }

        /** The device id the boot loader comes back under, or null when none shows up within 10 s. */
        suspend fun findBootloader(transport: DfuTransport, deviceId: Int): Int? {
            repeat(50) {
                delay(200)
                val device = transport.usbBridge.getConnectedUsbDevices().firstOrNull { it.productId in bootloaderProductIds }
                if (device != null) {
                    Log.d(TAG, "Boot loader found as device ${device.deviceId} (was $deviceId)")
                    return device.deviceId
                }
            }
            return null
        }

        fun connect(transport: DfuTransport, deviceId: Int, baudRate: Int): Boolean {
            transport.sequence = 0
            return transport.usbBridge.connect(deviceId, baudRate)
        }

        /** Start (application size), init packet, the image in 512-byte chunks, stop; false at the first packet not acknowledged. */
        suspend fun transfer(transport: DfuTransport, initPacket: ByteArray, image: ByteArray, listener: FlashProgressListener): Boolean {
            if (!transport.send(words(START, MODE_APPLICATION, 0, 0, image.size))) return fail(listener, "start")
            // The boot loader erases the application area before it takes the init packet.
            delay(image.size / 4096 * 90L + 100)
            if (!transport.send(words(INIT) + initPacket + byteArrayOf(0, 0))) return fail(listener, "init packet")
            val chunks = (image.size + CHUNK_SIZE - 1) / CHUNK_SIZE
            for (i in 0 until chunks) {
                val chunk = image.copyOfRange(i * CHUNK_SIZE, minOf(image.size, (i + 1) * CHUNK_SIZE))
                if (!transport.send(words(DATA) + chunk)) return fail(listener, "firmware data")
                listener.onProgress(15 + 80 * (i + 1) / chunks, "Transferring firmware...")
            }
            if (!transport.send(words(STOP))) return fail(listener, "stop")
            listener.onProgress(100, "Firmware transferred")
            return true
        }

        private fun fail(listener: FlashProgressListener, packet: String): Boolean {
            listener.onError("DFU failed: no acknowledgement for the $packet packet")
            return false
        }

        private fun words(vararg values: Int): ByteArray {
            val buf = ByteBuffer.allocate(4 * values.size).order(ByteOrder.LITTLE_ENDIAN)
            values.forEach { buf.putInt(it) }
            return buf.array()
        }

        /** CRC-16/CCITT-FALSE over the HCI header and payload. */
        private fun crc16(data: ByteArray): Int {
            var crc = 0xFFFF
            for (b in data) {
                crc = ((crc ushr 8) and 0xFF) or ((crc shl 8) and 0xFF00)
                crc = crc xor (b.toInt() and 0xFF)
                crc = crc xor ((crc and 0xFF) ushr 4)
                crc = crc xor ((crc shl 12) and 0xFFFF)
                crc = crc xor (((crc and 0xFF) shl 5) and 0xFFFF)
            }
            return crc and 0xFFFF
        }
    }

    // One HCI packet, sent again (same sequence number) until the boot loader acknowledges it.
    private fun send(payload: ByteArray): Boolean {
        val seq = sequence
        val ack = (seq + 1) % 8
        val h0 = seq or (ack shl 3) or (1 shl 6) or (1 shl 7)
        val h1 = HCI_PACKET_TYPE or ((payload.size and 0x0F) shl 4)
        val h2 = (payload.size shr 4) and 0xFF
        val header = byteArrayOf(h0.toByte(), h1.toByte(), h2.toByte(), ((-(h0 + h1 + h2)) and 0xFF).toByte())
        val crc = crc16(header + payload)
        val packet = slip(header + payload + byteArrayOf(crc.toByte(), (crc shr 8).toByte()))
        repeat(SEND_ATTEMPTS) {
            if (usbBridge.write(packet) <= 0) return false
            if (awaitAck() == ack) {
                sequence = ack
                return true
            }
        }
        return false
    }

    private fun awaitAck(): Int? {
        val deadline = System.currentTimeMillis() + ACK_TIMEOUT_MS
        var pending = ByteArray(0)
        while (System.currentTimeMillis() < deadline) {
            pending += usbBridge.readRaw(minOf(100L, deadline - System.currentTimeMillis()).coerceAtLeast(1))
            // An acknowledgement is a bare 4-byte header between two SLIP ends.
            var start = -1
            for (i in pending.indices) {
                if (pending[i] != 0xC0.toByte()) continue
                if (start >= 0 && i - start - 1 == 4) return (pending[start + 1].toInt() shr 3) and 0x07
                start = i
            }
        }
        return null
    }

    private fun slip(data: ByteArray): ByteArray {
        val out = java.io.ByteArrayOutputStream(data.size + 8)
        out.write(0xC0)
        for (b in data) {
            when (b.toInt() and 0xFF) {
                0xC0 -> { out.write(0xDB); out.write(0xDC) }
                0xDB -> { out.write(0xDB); out.write(0xDD) }
                else -> out.write(b.toInt())
            }
        }
        out.write(0xC0)
        return out.toByteArray()
    }
}
