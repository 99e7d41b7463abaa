// Stand-in for an RNode LoRa radio behind a USB serial port: it decodes the KISS frames the host
// sends and answers the way the radio's firmware does (detect, radio parameters echoed back,
// EEPROM reads and writes, config save, firmware hashes, reset, Bluetooth pairing PIN). A data
// frame the host sends goes over the air: every other opened radio hands it to its own host.
package usbserial

import java.io.ByteArrayOutputStream
import java.security.MessageDigest

class RNodeRadio(
    /** The firmware image the radio runs; its SHA-256 is the hash the radio reports. */
    firmware: ByteArray,
    private val pairingPin: Int = 123456,
) : SerialPeer {
    val eeprom = ByteArray(EEPROM_SIZE) { 0xFF.toByte() }
    val firmwareHash: ByteArray = MessageDigest.getInstance("SHA-256").digest(firmware)
    /** Set by the firmware-hash command; the firmware checks it against [firmwareHash]. */
    var targetFirmwareHash: ByteArray? = null
        private set

    var frequency = 0
        private set
    var bandwidth = 0
        private set
    var txPower = 0
        private set
    var spreadingFactor = 0
        private set
    var codingRate = 0
        private set
    var radioOn = false
        private set
    var resets = 0
        private set
    var bluetoothPairing = false
        private set

    /** The host's port, once it opened one: where frames heard over the air go. */
    @Volatile private var host: UsbSerialPort? = null

    private val frame = ByteArrayOutputStream()
    private var inFrame = false
    private var escape = false

    override fun opened(port: UsbSerialPort) {
        host = port
        air.addIfAbsent(this)
    }

    override fun received(port: UsbSerialPort, data: ByteArray) {
        for (b in data) {
            val v = b.toInt() and 0xFF
            when {
                v == FEND -> {
                    if (inFrame && frame.size() > 0) command(port, frame.toByteArray())
                    frame.reset()
                    inFrame = true
                    escape = false
                }
                !inFrame -> Unit
                v == FESC -> escape = true
                escape -> {
                    frame.write(if (v == TFEND) FEND else if (v == TFESC) FESC else v)
                    escape = false
                }
                else -> frame.write(v)
            }
        }
    }

    private fun command(port: UsbSerialPort, f: ByteArray) {
        val cmd = f[0].toInt() and 0xFF
        val data = f.copyOfRange(1, f.size)
        when (cmd) {
            CMD_DATA -> for (radio in air) radio.host?.takeIf { radio !== this }?.let { radio.reply(it, CMD_DATA, data) }
            CMD_DETECT -> if (data.firstOrNull()?.toInt() == DETECT_REQ) reply(port, cmd, byteArrayOf(DETECT_RESP.toByte()))
            CMD_FREQUENCY -> { frequency = int32(data); reply(port, cmd, data) }
            CMD_BANDWIDTH -> { bandwidth = int32(data); reply(port, cmd, data) }
            CMD_TXPOWER -> { txPower = data[0].toInt(); reply(port, cmd, data) }
            CMD_SF -> { spreadingFactor = data[0].toInt(); reply(port, cmd, data) }
            CMD_CR -> { codingRate = data[0].toInt(); reply(port, cmd, data) }
            CMD_RADIO_STATE -> { radioOn = data[0].toInt() == 1; reply(port, cmd, byteArrayOf(if (radioOn) 1 else 0)) }
            CMD_ROM_READ -> reply(port, cmd, eeprom)
            CMD_ROM_WRITE -> eeprom[data[0].toInt() and 0xFF] = data[1]
            CMD_CONF_SAVE -> saveConfig()
            CMD_FW_HASH -> if (data.size == 32) targetFirmwareHash = data
            CMD_HASHES -> when (data.firstOrNull()?.toInt()) {
                HASH_TARGET -> reply(port, cmd, byteArrayOf(HASH_TARGET.toByte()) + (targetFirmwareHash ?: ByteArray(32)))
                HASH_FIRMWARE -> reply(port, cmd, byteArrayOf(HASH_FIRMWARE.toByte()) + firmwareHash)
            }
            CMD_RESET -> if (data.firstOrNull()?.toInt()?.and(0xFF) == RESET_BYTE) reset()
            CMD_BT_CTRL -> if (data.firstOrNull()?.toInt() == BT_PAIRING) {
                bluetoothPairing = true
                reply(port, CMD_BT_PIN, int32Bytes(pairingPin))
            }
        }
    }

    /** Saved radio settings make the radio start in TNC mode after a reset. */
    private fun saveConfig() {
        eeprom[CONF_SF] = spreadingFactor.toByte()
        eeprom[CONF_CR] = codingRate.toByte()
        eeprom[CONF_TXP] = txPower.toByte()
        int32Bytes(bandwidth).copyInto(eeprom, CONF_BW)
        int32Bytes(frequency).copyInto(eeprom, CONF_FREQ)
        eeprom[CONF_OK] = 0x73
    }

    private fun reset() {
        resets++
        radioOn = false
        bluetoothPairing = false
    }

    /** TNC mode: a saved configuration the radio comes up with after a reset. */
    val tncMode: Boolean get() = eeprom[CONF_OK] == 0x73.toByte()

    private fun reply(port: UsbSerialPort, cmd: Int, data: ByteArray) {
        val out = ByteArrayOutputStream()
        out.write(FEND)
        out.write(cmd)
        for (b in data) {
            when (val v = b.toInt() and 0xFF) {
                FEND -> { out.write(FESC); out.write(TFEND) }
                FESC -> { out.write(FESC); out.write(TFESC) }
                else -> out.write(v)
            }
        }
        out.write(FEND)
        port.deliver(out.toByteArray())
    }

    private fun int32(d: ByteArray) =
        ((d[0].toInt() and 0xFF) shl 24) or ((d[1].toInt() and 0xFF) shl 16) or ((d[2].toInt() and 0xFF) shl 8) or (d[3].toInt() and 0xFF)

    private fun int32Bytes(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())

    companion object {
        /** The radios within reach of each other. */
        private val air = java.util.concurrent.CopyOnWriteArrayList<RNodeRadio>()

        const val EEPROM_SIZE = 0xA8
        const val FEND = 0xC0
        const val FESC = 0xDB
        const val TFEND = 0xDC
        const val TFESC = 0xDD
        const val CMD_DATA = 0x00
        const val CMD_FREQUENCY = 0x01
        const val CMD_BANDWIDTH = 0x02
        const val CMD_TXPOWER = 0x03
        const val CMD_SF = 0x04
        const val CMD_CR = 0x05
        const val CMD_RADIO_STATE = 0x06
        const val CMD_DETECT = 0x08
        const val CMD_BT_CTRL = 0x46
        const val CMD_ROM_READ = 0x51
        const val CMD_ROM_WRITE = 0x52
        const val CMD_CONF_SAVE = 0x53
        const val CMD_RESET = 0x55
        const val CMD_FW_HASH = 0x58
        const val CMD_HASHES = 0x60
        const val CMD_BT_PIN = 0x62
        const val DETECT_REQ = 0x73
        const val DETECT_RESP = 0x46
        const val RESET_BYTE = 0xF8
        const val BT_PAIRING = 0x02
        const val HASH_TARGET = 0x01
        const val HASH_FIRMWARE = 0x02
        const val CONF_SF = 0x9C
        const val CONF_CR = 0x9D
        const val CONF_TXP = 0x9E
        const val CONF_BW = 0x9F
        const val CONF_FREQ = 0xA3
        const val CONF_OK = 0xA7
    }
}
