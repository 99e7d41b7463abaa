/*
 * Switches on "Block unknown senders" in Settings, then has two peers message the app. Alice's
 * peer is saved as a contact, while the stranger is only announced. The test waits until the
 * stranger's message is reported delivered, and only then sends from Alice. So when Alice's
 * message shows in Chats, the stranger's message has already arrived, and its absence means it was
 * dropped.
 */
package network.columba.app.start

import network.columba.app.Peer
import network.reticulum.lxmf.MessageState
import org.junit.Assert.assertFalse
import org.junit.Test

class BlockUnknownSendersStartTest : ChatStartBase() {
    private val stranger = Peer(name = "Mallory")

    @Test fun withUnknownSendersBlockedAStrangersMessageIsDroppedAndAContactsKept() {
        screen.click("Settings")
        screen.awaitUntil { "Block unknown senders" in screen.texts() }
        screen.click("Block unknown senders")
        // Waits until the toggle has reached the cross-process preferences before any message is
        // sent.
        screen.awaitUntil { app.app.getSharedPreferences("cross_process_settings", 4).getBoolean("block_unknown_senders", false) }
        peer.announce()
        app.saveContact(peer)
        stranger.announce()
        val dropped = peerSends("from a stranger", from = stranger)
        // Waiting for DELIVERED shows the message reached the app, so its absence later is a drop,
        // not a send still in progress.
        screen.awaitUntil(30_000) { dropped.state == MessageState.DELIVERED }
        peerSends("from Alice")
        screen.click("Chats")
        screen.awaitUntil { "from Alice" in screen.texts() }
        // Alice's message is on screen by now, so the list has been refreshed after both messages
        // came in.
        assertFalse("from a stranger" in screen.texts())
        // The stranger's router is created in this test, so it is stopped here.
        stranger.router.stop()
    }
}
