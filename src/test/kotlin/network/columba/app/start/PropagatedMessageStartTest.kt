package network.columba.app.start

import network.reticulum.transport.Transport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class PropagatedMessageStartTest : ChatStartBase() {
    @Test fun aMessageLeftAtTheRelayShowsAsPropagatedUntilItsDelivery() {
        val relay = relay()
        screen.click("Settings")
        screen.awaitUntil { "Relay: Relay" in screen.texts() }
        openChat()
        // The peer leaves the mesh: the message goes to the relay once the direct send fails.
        Transport.deregisterDestination(peer.destination)
        write("Are you there?")
        screen.click("Send")
        screen.awaitUntil(60_000) { "propagated" in screen.texts() }

        // Back on the mesh, the peer syncs from the relay and gets it.
        Transport.registerDestination(peer.destination)
        peer.router.setActivePropagationNode(relay.hexHash)
        peer.router.requestMessagesFromPropagationNode(peer.identity)
        assertEquals("Are you there?", peerReceives().content)
        assertFalse("delivered" in screen.texts())
    }
}
