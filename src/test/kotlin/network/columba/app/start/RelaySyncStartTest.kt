package network.columba.app.start

import androidx.compose.ui.semantics.SemanticsProperties
import kotlinx.coroutines.runBlocking
import network.columba.app.waitFor
import network.reticulum.lxmf.DeliveryMethod
import network.reticulum.lxmf.LXMessage
import network.reticulum.lxmf.MessageState
import org.junit.Assert.assertEquals
import org.junit.Test

class RelaySyncStartTest : ChatStartBase() {
    @Test fun theRelayInUseShowsAndSyncBringsTheMessagesWaitingThere() {
        // A relay typed by hand that is not hex, before any is heard: the one set later is still the one synced.
        screen.click("Settings")
        screen.awaitUntil { "Relay" in screen.texts() }
        screen.type("Relay", "zz-not-a-relay")
        screen.awaitUntil { "Relay: zz-not-a-relay" in screen.texts() }
        // Its sync fails at once, and so does the next: each ends, the next not left waiting on the first one's end.
        fun syncing() = screen.nodes().any { SemanticsProperties.ProgressBarRangeInfo in it.config }
        screen.click("Sync")
        screen.awaitUntil { "failed, 0 messages" in screen.texts() && !syncing() }
        screen.click("Sync")
        val shown = System.currentTimeMillis() + 1_000
        screen.awaitUntil { System.currentTimeMillis() > shown }
        screen.awaitUntil { !syncing() }
        val relay = relay()
        peer.announce()
        // The peer leaves two messages for the app at the relay.
        peer.router.setActivePropagationNode(relay.hexHash)
        val left = listOf("first", "second").map { LXMessage(app.ownDelivery(), peer.destination, it, desiredMethod = DeliveryMethod.PROPAGATED) }
        left.forEach(peer.router::handleOutbound)
        waitFor("the messages left at the relay", 30_000) { left.all { it.state == MessageState.SENT } }

        // Of the two heard, only the relay offers to be the relay.
        screen.click("Contacts")
        screen.awaitUntil { "Relay" in screen.texts() && "Alice" in screen.texts() }
        assertEquals(1, screen.texts().count { it == "Set as relay" })
        screen.click("Set as relay")
        screen.click("Settings")
        screen.awaitUntil { "Relay: Relay" in screen.texts() }
        screen.click("Sync")
        screen.awaitUntil(30_000) { "complete, 2 messages" in screen.texts() }
        // Both are in the chat (the list shows whichever the relay handed over last).
        screen.click("Chats")
        screen.awaitUntil { "Alice" in screen.texts() }
        screen.click("Alice")
        screen.awaitUntil { "first" in screen.texts() && "second" in screen.texts() }
        // A relay typed by hand that is not hex takes its place: the running stack drops the old one.
        app.controller.get().onBackPressedDispatcher.onBackPressed()
        screen.awaitUntil { "Settings" in screen.texts() }
        screen.click("Settings")
        screen.awaitUntil { "Relay: Relay" in screen.texts() }
        screen.type("Relay", "zz-not-a-relay")
        waitFor("the stack without a relay") { runBlocking { app.backend.getOutboundPropagationNode() }.getOrThrow() == null }
    }
}
