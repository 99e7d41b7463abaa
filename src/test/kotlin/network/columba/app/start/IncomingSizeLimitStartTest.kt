package network.columba.app.start

import org.junit.Assert.assertFalse
import org.junit.Test

/** From the start: the incoming message size limit set in the settings reaches the backend, which drops larger messages and takes smaller ones. */
class IncomingSizeLimitStartTest : ChatStartBase() {
    @Test fun aMessageOverTheLimitIsDroppedAndASmallerOneShown() {
        screen.click("Settings")
        screen.awaitUntil { "Incoming message size limit (KB)" in screen.texts() }
        screen.type("Incoming message size limit (KB)", "1")
        screen.awaitUntil { app.backend.router.incomingMessageSizeLimitKb == 1 }
        openChat()
        val large = "x".repeat(2048)
        peerSends(large)
        peerSends("Hi there")
        screen.awaitUntil { "Hi there" in screen.texts() }
        assertFalse(large in screen.texts())
    }
}
