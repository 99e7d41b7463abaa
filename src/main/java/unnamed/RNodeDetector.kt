package unnamed

import android.util.Log
import network.columba.app.rns.host.usb.KotlinUSBBridge

/**
 * Command session with an RNode over its USB serial link: each command is a KISS frame, and the
 * radio answers a query (or a radio setting, which it echoes back) with a frame of the same
 * command.
 */
class RNodeDetector(val bridge: KotlinUSBBridge) {

    /** The data of the radio's answer to [command], or null when none came in time. */
    fun sendCommand(command: Int, data: ByteArray): ByteArray? {
        bridge.clearFrames()
        if (bridge.write(CommandFrame.build(command, data)) <= 0) return null
        val deadline = System.currentTimeMillis() + RESPONSE_TIMEOUT_MS
        while (true) {
            val left = deadline - System.currentTimeMillis()
            if (left <= 0) return null
            val frame = bridge.nextFrame(left) ?: return null
            // Frames of other commands (the radio's own reports) are passed over.
            if (frame[0].toInt() and 0xFF == command) return frame.copyOfRange(1, frame.size)
        }
    }

    fun setFrequency(hz: Int): Boolean = setting(CommandFrame.CMD_FREQUENCY, intToBytes(hz))

    fun setBandwidth(hz: Int): Boolean = setting(CommandFrame.CMD_BANDWIDTH, intToBytes(hz))

    fun setTxPower(dbm: Int): Boolean = setting(CommandFrame.CMD_TXPOWER, byteArrayOf(dbm.toByte()))

    fun setSpreadingFactor(sf: Int): Boolean = setting(CommandFrame.CMD_SF, byteArrayOf(sf.toByte()))

    fun setCodingRate(cr: Int): Boolean = setting(CommandFrame.CMD_CR, byteArrayOf(cr.toByte()))

    // A setting counts as taken when the radio echoes it back.
    private fun setting(command: Int, value: ByteArray): Boolean {
        val echo = sendCommand(command, value)
        if (echo == null) Log.w(TAG, "No answer to command 0x${command.toString(16)}")
        return echo != null
    }

    /** Stores the radio's current settings in its EEPROM; the radio does not answer this. */
    fun saveConfigToEeprom(): Boolean = bridge.write(CommandFrame.build(CommandFrame.CMD_CONF_SAVE, byteArrayOf(0))) > 0

    /** Writes one EEPROM byte; the radio does not answer, so only the write is checked. */
    fun writeByte(address: Int, value: Byte): Boolean {
        val ok = bridge.write(CommandFrame.build(CommandFrame.CMD_ROM_WRITE, byteArrayOf(address.toByte(), value))) > 0
        // The radio needs a moment per EEPROM write.
        Thread.sleep(EEPROM_WRITE_DELAY_MS)
        return ok
    }

    companion object {
        private const val TAG = "Columba:RNodeDetector"
        private const val RESPONSE_TIMEOUT_MS = 2000L
        private const val EEPROM_WRITE_DELAY_MS = 6L

        /** Big-endian, as the radio reads numbers. */
        fun intToBytes(value: Int): ByteArray =
            byteArrayOf((value ushr 24).toByte(), (value ushr 16).toByte(), (value ushr 8).toByte(), value.toByte())
    }
}
