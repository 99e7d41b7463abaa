// Stand-in for an nRF52 board (RAK4631, T-Echo, T114) with its USB serial boot loader: opening
// and closing the port at 1200 baud restarts the board into the boot loader, which then shows up
// under another USB product id (through [reenumerate], the host side's business), and takes a
// firmware by the legacy serial DFU protocol: SLIP-framed HCI packets (sequence and ack numbers,
// header checksum, CRC-16) carrying the start, init, data and stop packets, each one acknowledged.
// The image is kept only when its CRC-16 matches the one at the end of the init packet.
package usbserial

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

class NordicDfuBootLoader(private val reenumerate: (productId: Int) -> Unit) : SerialPeer {
    var inBootloader = false
        private set
    /** The firmware the board runs; replaced by a DFU that checks out. */
    var firmware = ByteArray(0)
        private set

    private var expectedSeq = 0
    private var appSize = 0
    private var initPacket = ByteArray(0)
    private val image = ByteArrayOutputStream()
    private val frame = ByteArrayOutputStream()
    private var escape = false

    override fun closed(port: UsbSerialPort) {
        if (!inBootloader && port.baudRate == TOUCH_BAUD) {
            inBootloader = true
            expectedSeq = 0
            reenumerate(BOOTLOADER_PID)
        }
    }

    override fun received(port: UsbSerialPort, data: ByteArray) {
        if (!inBootloader) return
        for (b in data) {
            val v = b.toInt() and 0xFF
            when {
                v == 0xC0 -> {
                    if (frame.size() > 0) packet(port, frame.toByteArray())
                    frame.reset()
                    escape = false
                }
                v == 0xDB -> escape = true
                escape -> {
                    frame.write(if (v == 0xDC) 0xC0 else 0xDB)
                    escape = false
                }
                else -> frame.write(v)
            }
        }
    }

    private fun packet(port: UsbSerialPort, p: ByteArray) {
        if (p.size < 6) return
        val h = IntArray(4) { p[it].toInt() and 0xFF }
        if ((h[0] + h[1] + h[2] + h[3]) and 0xFF != 0) return
        val length = (h[1] shr 4) or (h[2] shl 4)
        if (h[1] and 0x0F != HCI_PACKET_TYPE || p.size != 4 + length + 2) return
        val crc = (p[p.size - 2].toInt() and 0xFF) or ((p[p.size - 1].toInt() and 0xFF) shl 8)
        if (crc16(p, 0, p.size - 2) != crc) return
        val seq = h[0] and 0x07
        // A repeated packet is acknowledged again but not applied twice.
        if (seq == expectedSeq) {
            apply(p.copyOfRange(4, 4 + length))
            expectedSeq = (seq + 1) % 8
        }
        ack(port, expectedSeq)
    }

    private fun apply(payload: ByteArray) {
        val buf = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
        when (buf.getInt(0)) {
            START -> {
                appSize = buf.getInt(16)
                image.reset()
            }
            INIT -> initPacket = payload.copyOfRange(4, payload.size - 2)
            DATA -> image.write(payload, 4, payload.size - 4)
            STOP -> {
                val received = image.toByteArray()
                val expected = if (initPacket.size >= 2) {
                    (initPacket[initPacket.size - 2].toInt() and 0xFF) or ((initPacket[initPacket.size - 1].toInt() and 0xFF) shl 8)
                } else {
                    -1
                }
                if (received.size == appSize && crc16(received, 0, received.size) == expected) firmware = received
                inBootloader = false
                reenumerate(APP_PID)
            }
        }
    }

    private fun ack(port: UsbSerialPort, ackNumber: Int) {
        val h0 = ackNumber shl 3
        val header = byteArrayOf(h0.toByte(), 0, 0, ((-(h0)) and 0xFF).toByte())
        port.deliver(byteArrayOf(0xC0.toByte()) + header + byteArrayOf(0xC0.toByte()))
    }

    companion object {
        const val TOUCH_BAUD = 1200
        const val BOOTLOADER_PID = 0x0029
        const val APP_PID = 0x8029
        const val HCI_PACKET_TYPE = 14
        const val INIT = 1
        const val START = 3
        const val DATA = 4
        const val STOP = 5

        /** CRC-16/CCITT-FALSE, as the boot loader and the init packet use it. */
        fun crc16(data: ByteArray, from: Int, to: Int): Int {
            var crc = 0xFFFF
            for (i in from until to) {
                crc = ((crc ushr 8) and 0xFF) or ((crc shl 8) and 0xFF00)
                crc = crc xor (data[i].toInt() and 0xFF)
                crc = crc xor ((crc and 0xFF) ushr 4)
                crc = crc xor ((crc shl 12) and 0xFFFF)
                crc = crc xor (((crc and 0xFF) shl 5) and 0xFFFF)
            }
            return crc and 0xFFFF
        }
    }
}
