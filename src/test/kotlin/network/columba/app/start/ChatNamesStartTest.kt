package network.columba.app.start

import org.junit.Assert.assertTrue
import org.junit.Test

class ChatNamesStartTest : ChatStartBase() {
    @Test fun chatsCarryThePeersNameAndAreFoundByIt() {
        peer.announce()
        peerSends("Hi there")
        screen.awaitUntil { "Hi there" in screen.texts() }
        assertTrue("Alice" in screen.texts())
        screen.type("Search", "Ali")
        screen.awaitUntil { "Hi there" in screen.texts() }
        screen.type("Search", "Bob")
        screen.awaitUntil { "Hi there" !in screen.texts() }
    }
}
