// Stand-in for an ESP32 / ESP32-S3 board behind a USB serial port: the EN and IO0 pins follow
// RTS and DTR through the usual two-transistor auto-program circuit, and in download mode the ROM
// boot loader answers the SLIP-framed commands of the serial flashing protocol (sync, register
// read, SPI attach and parameters, baud rate change, flash begin/data/end), writing what it gets
// into its flash.
package usbserial

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

class Esp32BootLoader(private val esp32s3: Boolean) : SerialPeer {
    val flash = ByteArray(FLASH_SIZE) { 0xFF.toByte() }
    var inDownloadMode = false
        private set
    var rebootedToApp = false
        private set
    /** The baud rate the ROM talks at; a host at another rate is heard as noise. */
    var loaderBaud = 115200
        private set

    private var enHigh = true
    private var bootPendingSince = -1L
    private var flashOffset = 0
    private var blockSize = 0
    private var nextSeq = 0
    private val frame = ByteArrayOutputStream()
    private var escape = false

    override fun linesChanged(port: UsbSerialPort, dtr: Boolean, rts: Boolean) {
        settleBoot(now = false)
        // EN is pulled low only with RTS set and DTR clear.
        val en = !(rts && !dtr)
        if (!en) {
            inDownloadMode = false
            bootPendingSince = -1
        } else if (!enHigh) {
            bootPendingSince = System.nanoTime()
        }
        enHigh = en
        lastDtr = dtr
        lastRts = rts
    }

    private var lastDtr = false
    private var lastRts = false

    // The strapping pin is read a few ms after EN rises (its RC delay), so a glitch while the host
    // changes one line after the other does not count.
    private fun settleBoot(now: Boolean) {
        if (bootPendingSince < 0) return
        if (!now && System.nanoTime() - bootPendingSince < STRAP_DELAY_NS) return
        // IO0 is pulled low only with DTR set and RTS clear.
        val io0Low = lastDtr && !lastRts
        inDownloadMode = io0Low
        if (!io0Low) rebootedToApp = true
        bootPendingSince = -1
        loaderBaud = 115200
    }

    override fun received(port: UsbSerialPort, data: ByteArray) {
        settleBoot(now = true)
        if (!inDownloadMode || port.baudRate != loaderBaud) return
        for (b in data) {
            val v = b.toInt() and 0xFF
            when {
                // END closes one packet and opens the next.
                v == END -> {
                    if (frame.size() > 0) command(port, frame.toByteArray())
                    frame.reset()
                    escape = false
                }
                v == ESC -> escape = true
                escape -> {
                    frame.write(if (v == ESC_END) END else ESC)
                    escape = false
                }
                else -> frame.write(v)
            }
        }
    }

    private fun command(port: UsbSerialPort, packet: ByteArray) {
        if (packet.size < 8 || packet[0].toInt() != 0) return
        val buf = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)
        val op = packet[1].toInt() and 0xFF
        val size = buf.getShort(2).toInt() and 0xFFFF
        val checksum = buf.getInt(4)
        val data = packet.copyOfRange(8, packet.size)
        if (data.size != size) return respond(port, op, 0, FAILED, ERR_BAD_DATA_LEN)
        val words = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        when (op) {
            SYNC -> {
                val expected = byteArrayOf(0x07, 0x07, 0x12, 0x20) + ByteArray(32) { 0x55 }
                if (data.contentEquals(expected)) repeat(8) { respond(port, op, 0, OK, 0) }
            }
            READ_REG -> {
                val value = if (words.getInt(0) == CHIP_DETECT_MAGIC_REG) (if (esp32s3) ESP32S3_MAGIC else ESP32_MAGIC) else 0
                respond(port, op, value, OK, 0)
            }
            SPI_ATTACH, SPI_SET_PARAMS -> respond(port, op, 0, OK, 0)
            CHANGE_BAUDRATE -> {
                respond(port, op, 0, OK, 0)
                loaderBaud = words.getInt(0)
            }
            FLASH_BEGIN -> {
                // The S3 ROM takes a fifth word (encrypted write); the ESP32 ROM takes four.
                if (size != (if (esp32s3) 20 else 16)) return respond(port, op, 0, FAILED, ERR_BAD_DATA_LEN)
                val eraseSize = words.getInt(0)
                blockSize = words.getInt(8)
                flashOffset = words.getInt(12)
                flash.fill(0xFF.toByte(), flashOffset, minOf(FLASH_SIZE, flashOffset + eraseSize))
                nextSeq = 0
                respond(port, op, 0, OK, 0)
            }
            FLASH_DATA -> {
                val len = words.getInt(0)
                val seq = words.getInt(4)
                val block = data.copyOfRange(16, data.size)
                var sum = 0xEF
                for (b in block) sum = sum xor (b.toInt() and 0xFF)
                when {
                    sum != checksum -> respond(port, op, 0, FAILED, ERR_BAD_CHECKSUM)
                    seq != nextSeq || len != block.size -> respond(port, op, 0, FAILED, ERR_BAD_DATA_SEQ)
                    else -> {
                        block.copyInto(flash, flashOffset + seq * blockSize)
                        nextSeq++
                        respond(port, op, 0, OK, 0)
                    }
                }
            }
            FLASH_END -> {
                respond(port, op, 0, OK, 0)
                if (words.getInt(0) == 0) {
                    inDownloadMode = false
                    rebootedToApp = true
                }
            }
            else -> respond(port, op, 0, FAILED, ERR_INVALID_COMMAND)
        }
    }

    private fun respond(port: UsbSerialPort, op: Int, value: Int, status: Int, error: Int) {
        val body = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
        body.put(1).put(op.toByte()).putShort(4).putInt(value)
        body.put(status.toByte()).put(error.toByte()).put(0).put(0)
        val out = ByteArrayOutputStream()
        out.write(END)
        for (b in body.array()) {
            when (val v = b.toInt() and 0xFF) {
                END -> { out.write(ESC); out.write(ESC_END) }
                ESC -> { out.write(ESC); out.write(ESC_ESC) }
                else -> out.write(v)
            }
        }
        out.write(END)
        if (port.baudRate == loaderBaud) port.deliver(out.toByteArray())
    }

    companion object {
        const val FLASH_SIZE = 0x400000
        const val STRAP_DELAY_NS = 5_000_000L
        const val END = 0xC0
        const val ESC = 0xDB
        const val ESC_END = 0xDC
        const val ESC_ESC = 0xDD
        const val FLASH_BEGIN = 0x02
        const val FLASH_DATA = 0x03
        const val FLASH_END = 0x04
        const val SYNC = 0x08
        const val READ_REG = 0x0A
        const val SPI_SET_PARAMS = 0x0B
        const val SPI_ATTACH = 0x0D
        const val CHANGE_BAUDRATE = 0x0F
        const val CHIP_DETECT_MAGIC_REG = 0x40001000
        const val ESP32_MAGIC = 0x00F01D83
        const val ESP32S3_MAGIC = 0x00000009
        const val OK = 0
        const val FAILED = 1
        const val ERR_INVALID_COMMAND = 0x05
        const val ERR_BAD_CHECKSUM = 0x07
        const val ERR_BAD_DATA_LEN = 0xC0
        const val ERR_BAD_DATA_SEQ = 0xC1
    }
}
