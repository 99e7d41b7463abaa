/*
 * Opens links through the native protocol to a locally announced LXMF delivery destination. The
 * peer's identity has to be recalled from its announce first, so the test polls Identity.recall
 * for up to 5 s. Links are stored in protocol.linkMap under the peer's hex hash, and a second
 * establish returns that same link.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The link to a conversation's peer, on the stand-in stack: a peer's delivery destination heard by announce. */
@RunWith(RobolectricTestRunner::class)
class LinkEstablisherTest {
    private val protocol = NativeReticulumProtocol(RuntimeEnvironment.getApplication())

    @Test fun linkToAnnouncedPeerIsActiveAndReused() = runBlocking {
        val peer = Destination.create(Identity.create(), DestinationDirection.IN, DestinationType.SINGLE, "lxmf", "delivery")
        peer.announce()
        val deadline = System.currentTimeMillis() + 5000
        while (Identity.recall(peer.hash) == null && System.currentTimeMillis() < deadline) Thread.sleep(20)

        // 5f and 0.2f are the wait given to each establisher. The result carries active,
        // rttSeconds and an error text, which is shown if the assertion fails.
        val first = LinkEstablisher(peer.hash, protocol, 5f)().getOrThrow()
        assertTrue(first.error, first.active)
        assertNotNull(first.rttSeconds)
        val link = protocol.linkMap[peer.hexHash]
        assertNotNull(link)
        // An active link is reused, not opened again.
        assertTrue(LinkEstablisher(peer.hash, protocol, 5f)().getOrThrow().active)
        assertSame(link, protocol.linkMap[peer.hexHash])
    }

    @Test fun unknownPeerIsReportedNotLinked() = runBlocking {
        // A freshly created identity was never announced, so it cannot be recalled. The result
        // reports this with active false instead of failing.
        val result = LinkEstablisher(Identity.create().hash, protocol, 0.2f)().getOrThrow()
        assertFalse(result.active)
        assertEquals("Identity not known", result.error)
    }
}
