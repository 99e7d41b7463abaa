/*
 * Frames one RNode command for its serial link. build wraps the command byte and the escaped
 * payload between FEND bytes. The CMD_ constants name the command bytes callers pass in.
 */
package unnamed

import java.io.ByteArrayOutputStream

/** KISS framing of the commands an RNode takes over its serial link. */
object CommandFrame {
    const val FEND = 0xC0
    const val FESC = 0xDB
    const val TFEND = 0xDC
    const val TFESC = 0xDD

    const val CMD_FREQUENCY = 0x01
    const val CMD_BANDWIDTH = 0x02
    const val CMD_TXPOWER = 0x03
    const val CMD_SF = 0x04
    const val CMD_CR = 0x05
    const val CMD_DETECT = 0x08
    const val CMD_ROM_READ = 0x51
    const val CMD_ROM_WRITE = 0x52
    const val CMD_CONF_SAVE = 0x53
    const val CMD_HASHES = 0x60
    const val CMD_BT_PIN = 0x62
    const val HASH_FIRMWARE = 0x02

    /** FEND, command, data with FEND and FESC escaped, FEND. */
    fun build(command: Int, data: ByteArray): ByteArray {
        val out = ByteArrayOutputStream(data.size + 4)
        out.write(FEND)
        out.write(command)
        for (b in data) {
            // Each byte is masked to 0..255 so negative bytes match the unsigned constants. A 0xC0
            // in the data becomes DB DC and a 0xDB becomes DB DD, so FEND marks only the frame
            // edges.
            when (val v = b.toInt() and 0xFF) {
                FEND -> { out.write(FESC); out.write(TFEND) }
                FESC -> { out.write(FESC); out.write(TFESC) }
                else -> out.write(v)
            }
        }
        out.write(FEND)
        return out.toByteArray()
    }
}
