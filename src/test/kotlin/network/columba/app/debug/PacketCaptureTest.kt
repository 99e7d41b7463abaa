/*
 * Brings up the backend through NativeReticulumProtocol, starts its packet capture and sends 40
 * announces from fresh destinations. The capture must count all 40 but keep only the newest 32, in
 * the order they were sent. An announce sent after stop must not be counted, and clear must empty
 * the kept list. The @After hook stops Reticulum for the next test.
 */
package network.columba.app.debug

import kotlinx.coroutines.runBlocking
import network.reticulum.Reticulum
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.packet.Packet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.NativeReticulumProtocol

/** The backend's packet capture (SwitchFunction 3 on the stack's packets) keeps the newest 32 while capturing and counts them all. */
@RunWith(RobolectricTestRunner::class)
class PacketCaptureTest {
    @After fun stop() {
        Reticulum.stop()
    }

    private fun announce(): String {
        val destination = Destination.create(Identity.create(), DestinationDirection.IN, DestinationType.SINGLE, "capture", "test")
        destination.announce(null)
        return destination.hexHash
    }

    @Test
    fun keepsTheNewest32WhileCapturing() {
        val protocol = NativeReticulumProtocol(RuntimeEnvironment.getApplication())
        assertTrue(runBlocking { protocol.start() }.isSuccess)
        val capture = protocol.packetCapture
        // What the stack sends as it comes up is over before the count starts.
        capture.start()
        Thread.sleep(500)
        capture.clear()
        val sent = (0 until 40).map { announce() }
        val deadline = System.currentTimeMillis() + 5000
        // Waits until 40 packets are counted or five seconds pass; the assertions below then
        // report any shortfall.
        while (capture.capturedCount.get() < 40 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        capture.stop()
        // This announce is sent after stop and given 200 ms to arrive, so the count must still be
        // 40.
        announce()
        Thread.sleep(200)

        assertEquals(40, capture.capturedCount.get())
        // 40 sent with 32 kept means the first 8 are dropped. Destination hashes are compared as
        // lower-case hex, matching Destination.hexHash.
        assertEquals(sent.drop(8), capture.packets().map { Packet.unpack(it)!!.destinationHash.joinToString("") { b -> "%02x".format(b) } })
        capture.clear()
        assertEquals(0, capture.packets().size)
    }
}
