/*
 * Checks that an announced peer's message shows the name Alice in the chat list, that the search
 * filters chats by that name, and that deleting a conversation needs a confirmation.
 */
package network.columba.app.start

import org.junit.Assert.assertTrue
import org.junit.Test

class ChatNamesStartTest : ChatStartBase() {
    @Test fun chatsCarryThePeersNameAreFoundByItAndDeletedAfterAsking() {
        peer.announce()
        peerSends("Hi there")
        screen.awaitUntil { "Hi there" in screen.texts() }
        assertTrue("Alice" in screen.texts())
        screen.type("Search", "Ali")
        screen.awaitUntil { "Hi there" in screen.texts() }
        screen.type("Search", "Bob")
        screen.awaitUntil { "Hi there" !in screen.texts() }
        // An empty search shows every chat again.
        screen.type("Search", "")
        screen.awaitUntil { "Hi there" in screen.texts() }
        screen.click("Delete")
        screen.awaitUntil { "Delete the conversation with Alice?" in screen.texts() }
        // This second "Delete" is the confirmation dialog's button.
        screen.click("Delete")
        screen.awaitUntil { "Search" in screen.texts() && "Hi there" !in screen.texts() }
    }
}
