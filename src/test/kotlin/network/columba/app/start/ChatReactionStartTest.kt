/*
 * Sends "Hello", then has the peer reply with an empty message whose field 16 points at Hello's
 * hash with the emoji "+1". The reaction shows, and deleting the message after confirming removes
 * it.
 */
package network.columba.app.start

import org.junit.Test
import unnamed.toHex

class ChatReactionStartTest : ChatStartBase() {
    @Test fun aReactionShowsOnItsMessageWhichIsDeletedAfterAsking() {
        openChat()
        write("Hello")
        screen.click("Send")
        val hello = peerReceives()
        peerSends("", mapOf(16 to mapOf("reaction_to" to hello.hash!!.toHex(), "emoji" to "+1")))
        screen.awaitUntil { "+1" in screen.texts() }
        screen.click("Delete")
        screen.awaitUntil { "Delete this message?" in screen.texts() }
        screen.click("Delete")
        screen.awaitUntil { "Attach file" in screen.texts() && "Hello" !in screen.texts() }
    }
}
