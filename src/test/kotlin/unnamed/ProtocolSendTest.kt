/*
 * Starts a real LXMRouter as the sender and gets a reachable recipient from Peer().known(). It
 * sends through ReticulumProtocolHelper, whose lambdas supply the sender's identity and router,
 * then polls the recipient's inbox queue for the delivered message.
 */
package unnamed

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import network.columba.app.Peer
import network.reticulum.Reticulum
import network.reticulum.identity.Identity
import network.reticulum.lxmf.DeliveryMethod
import network.reticulum.lxmf.LXMRouter
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A message sent through the protocol's helper reaches the recipient with its text and reply fields. */
@RunWith(RobolectricTestRunner::class)
class ProtocolSendTest {
    @After fun stop() {
        Reticulum.stop()
    }

    @Test fun sentMessageArrivesWithReplyFields() = runBlocking {
        val sender = LXMRouter(Identity.create()).apply { start() }
        sender.registerDeliveryIdentity(sender.identity!!)
        val recipient = Peer().known()

        val helper = ReticulumProtocolHelper({ sender.identity }, { null }, { sender }, null, { null })
        val sent = helper.sendMessage(recipient.destination.hash, "message", DeliveryMethod.DIRECT,
            OutgoingMessage("Hello", replyToMessageId = "0a0b", replyToText = "earlier"))

        assertTrue(sent.isSuccess)
        // poll returns null if no message arrives within 10 seconds, so the !! turns a lost
        // message into a test failure.
        val received = recipient.inbox.poll(10, TimeUnit.SECONDS)!!
        assertEquals("Hello", received.content)
        // The reply id "0a0b" arrives under field 48 as the bytes 10 and 11, and the quoted text
        // arrives as its bytes under field 49.
        assertArrayEquals(byteArrayOf(10, 11), received.fields[48] as ByteArray)
        assertArrayEquals("earlier".toByteArray(), received.fields[49] as ByteArray)
    }
}
