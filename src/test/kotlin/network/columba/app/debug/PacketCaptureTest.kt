package network.columba.app.debug

import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.PacketCapture
import unnamed.SwitchFunction

/** L4: the packet callback (SwitchFunction 3) keeps the newest 32 packets while capturing and counts them all. */
class PacketCaptureTest {
    @Test
    fun keepsTheNewest32WhileCapturing() {
        val capture = PacketCapture()
        val onPacket = SwitchFunction(capture, 3, null)
        onPacket.invoke(byteArrayOf(-1))
        capture.start()
        repeat(40) { onPacket.invoke(byteArrayOf(it.toByte())) }
        capture.stop()
        onPacket.invoke(byteArrayOf(-2))

        assertEquals(40, capture.capturedCount.get())
        assertEquals((8 until 40).toList(), capture.packets().map { it[0].toInt() })
        capture.clear()
        assertEquals(0, capture.packets().size)
    }
}
