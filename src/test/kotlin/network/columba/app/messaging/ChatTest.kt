package network.columba.app.messaging

import android.content.ComponentName
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import network.columba.app.MainActivity
import network.columba.app.Peer
import network.columba.app.rns.host.ReticulumService
import network.columba.app.service.PropagationNodeManager
import network.reticulum.Reticulum
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.lxmf.DeliveryMethod
import network.reticulum.lxmf.LXMRouter
import network.reticulum.lxmf.LXMessage
import network.reticulum.lxmf.MessageState
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.CoreApi
import unnamed.FileAttachment
import unnamed.LocalIdentityDao
import unnamed.MessageRecord
import unnamed.NetworkStatusConnected
import unnamed.Recipient
import unnamed.toHex
import unnamed.MessagingViewModel
import unnamed.RemoteRnsBackend
import network.columba.app.whileMainLooperTurns

/**
 * The chat as its screen runs it (MessagingScreen's calls on the view model from the app's graph),
 * with the backend service bound and MainActivity started, and a peer on the stand-in mesh.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ColumbaApplication::class)
class ChatTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    private val service = Robolectric.buildService(ReticulumService::class.java).create().get()
    private val activity = run {
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), service.onBind(Intent()))
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }
    private val viewModel = ViewModelProvider(activity, app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory()))[MessagingViewModel::class.java]

    // The peer: its own router and delivery destination, announced on the mesh.
    private val peer = Peer()
    private val peerHash = peer.destination.hexHash

    init {
        // The active identity the onboarding leaves: the backend's own.
        finish {
            // The service brings its stack up on its own scope; its identity exists once it runs.
            service.rnsBackend.coreApi().statusFlow.first { it is NetworkStatusConnected }
            val own = viewModel.loadSourceIdentity()!!.destinationHash.toHex()
            (app.component.identityStore() as LocalIdentityDao).insertIdentity(
                Recipient(own, "Me", own, "", null, null, 0, null, null, 0, 0, true, null, null, null))
        }
    }

    @After fun stop() {
        peer.router.stop()
        Reticulum.stop()
    }

    /** The work runs while the main looper and its clock turn, as the app's main thread would. */
    private fun <T> finish(block: suspend () -> T): T = whileMainLooperTurns(30_000, java.time.Duration.ofMillis(10), block)

    private fun until(done: () -> Boolean) = finish { while (!done()) kotlinx.coroutines.delay(20) }

    /** The app announced on the mesh: its delivery destination as the peer reaches it. */
    private fun announcedOwnDelivery(): Destination {
        val own = finish {
            (app.component.coreApi.get() as CoreApi).announce("Me").getOrThrow()
            viewModel.loadSourceIdentity()!!.destinationHash
        }
        until { Identity.recall(own) != null }
        return Destination.create(Identity.recall(own)!!, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery")
    }

    /** The peer is heard on the mesh, as before a user opens a chat with it. */
    private fun announcePeer() {
        peer.destination.announce()
        until { Identity.recall(peer.destination.hash) != null }
    }

    /** The chat's messages once [done] holds for them. */
    private fun messagesWhen(peer: String = peerHash, done: (List<MessageRecord>) -> Boolean): List<MessageRecord> =
        finish { viewModel.repository.observeMessages(peer).first(done) }

    @Test fun aMessageWrittenInTheChatReachesThePeerOverTheChatsLinkAndIsMarkedDelivered() {
        announcePeer()
        viewModel.openConversation(peerHash)
        viewModel.updateDraft(peerHash, "Hello")
        viewModel.sendMessage(peerHash, "Hello")

        val sent = messagesWhen { it.any { m -> m.status == "delivered" } }.single()
        assertEquals("Hello", sent.content)
        assertEquals("Hello", peer.inbox.poll(5, TimeUnit.SECONDS)!!.content)
        assertNull(viewModel.draftText.value)
    }

    /** Opening a chat opens a link to its peer over the mesh; the chat shows it active, with its round-trip time and hops. */
    @Test fun openingAChatLinksToItsPeer() {
        announcePeer()
        viewModel.openConversation(peerHash)
        val link = finish { viewModel.linkState.first { it?.isActive == true } }!!
        // The peer shares this process's transport: its path is 0 hops long.
        assertTrue(link.rttSeconds!! >= 0.0)
        assertEquals(0, link.hops)
        viewModel.closeConversation(peerHash)
        assertNull(viewModel.activeConversation.value)
        assertNull(viewModel.linkState.value)
    }

    @Test fun aMessageFromThePeerIsListedUnreadUntilOpenedAndTheChatKeepsItsDraftUntilDeleted() {
        val ownDelivery = announcedOwnDelivery()
        peer.router.handleOutbound(LXMessage(ownDelivery, peer.destination, "Hi there"))

        val listed = finish { viewModel.repository.observeConversations("").first { it.isNotEmpty() } }.single()
        assertEquals(peerHash, listed.peerHash)
        assertEquals(1, listed.unreadCount)
        assertEquals("Hi there", messagesWhen { it.isNotEmpty() }.single().content)
        viewModel.openConversation(peerHash)
        finish { viewModel.repository.observeConversations("").first { it.single().unreadCount == 0 } }
        assertTrue(finish { viewModel.repository.observeConversations("no such peer").first() }.isEmpty())

        // A reply left half-written is the chat's draft when it is opened again.
        viewModel.updateDraft(peerHash, "half a reply")
        until { runBlocking { viewModel.conversationRepository.getDraft(peerHash) } == "half a reply" }
        val reopened = ViewModelProvider(ViewModelStore(), app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory()))[MessagingViewModel::class.java]
        reopened.openConversation(peerHash)
        until { reopened.draftText.value == "half a reply" }

        viewModel.deleteConversation(peerHash)
        finish { viewModel.repository.observeConversations("").first { it.isEmpty() } }
    }

    @Test fun aMessageThatFailedIsSentAgainByRetry() {
        // A peer not on the mesh yet: no path comes, the send fails and the message is kept as failed.
        val lateIdentity = Identity.create()
        val lateHash = Destination.create(lateIdentity, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery").hexHash
        viewModel.sendMessage(lateHash, "Are you there?")
        val failed = messagesWhen(lateHash) { it.any { m -> m.status == "failed" } }.single()

        val late = Peer(lateIdentity)
        late.destination.announce()
        viewModel.retry(failed.id)
        assertEquals("Are you there?", messagesWhen(lateHash) { it.any { m -> m.status == "delivered" } }.single().content)
        assertEquals("Are you there?", late.inbox.poll(5, TimeUnit.SECONDS)!!.content)
    }

    @Test fun aReplyWithAnImageAndAFileCarriesThemAndKeepsThemStored() {
        announcePeer()
        viewModel.openConversation(peerHash)
        viewModel.sendMessage(peerHash, "first")
        val first = messagesWhen { it.any { m -> m.status == "delivered" } }.single()
        until { !viewModel.isSending.value && peer.inbox.isNotEmpty() }
        peer.inbox.poll()

        viewModel.setReplyTo(first.id)
        until { viewModel.replyingTo.value != null }
        assertEquals("first", viewModel.replyingTo.value!!.contentPreview)
        val image = byteArrayOf(1, 2, 3, 4)
        viewModel.selectImage(image, "png")
        viewModel.addFileAttachment(FileAttachment("notes.txt", "hi".toByteArray(), "text/plain", 2))
        viewModel.sendMessage(peerHash, "see these")

        until { peer.inbox.isNotEmpty() }
        val received = peer.inbox.poll()!!
        assertEquals("see these", received.content)
        assertArrayEquals(image, (received.fields[6] as List<*>)[1] as ByteArray)
        assertEquals("notes.txt", ((received.fields[5] as List<*>).single() as List<*>)[0])
        assertEquals(first.id, (received.fields[48] as ByteArray).toHex())
        val sent = messagesWhen { it.size == 2 && it.all { m -> m.status == "delivered" } }.last()
        until { !viewModel.isSending.value }
        assertArrayEquals(image, viewModel.attachmentStorageService.open(sent.id, "image.png"))
        assertNull(viewModel.replyingTo.value)
        assertTrue(viewModel.selectedFileAttachments.value.isEmpty())
    }

    /** A file a peer sends is stored with its message and opened from the chat in a viewer. */
    @Test fun aFileFromThePeerIsStoredAndOpened() {
        val ownDelivery = announcedOwnDelivery()
        val notes = "meeting at noon".toByteArray()
        peer.router.handleOutbound(LXMessage(ownDelivery, peer.destination, "notes", fields = mapOf(5 to listOf(listOf("notes.txt", notes)))))

        val received = messagesWhen { it.isNotEmpty() }.single()
        assertTrue(viewModel.openAttachment(received.id, "notes.txt"))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("text/plain", opened.type)
        assertArrayEquals(notes, app.contentResolver.openInputStream(opened.data!!)!!.readBytes())
    }

    /** A relay chosen by hand is the one synced from; what it kept for the app arrives in the chat. */
    @Test fun aMessageLeftAtTheChosenRelayArrivesWithASync() {
        val relayRouter = LXMRouter(Identity.create()).apply { start() }
        val relay = relayRouter.enablePropagation("Relay").also { relayRouter.announcePropagationNode() }
        // The peer leaves a message for the app at the relay.
        val ownDelivery = announcedOwnDelivery()
        until { Identity.recall(relay.hash) != null }
        peer.router.setActivePropagationNode(relay.hexHash)
        val left = LXMessage(ownDelivery, peer.destination, "left at the relay", desiredMethod = DeliveryMethod.PROPAGATED)
        peer.router.handleOutbound(left)
        until { left.state == MessageState.SENT }

        // The user picks the relay by hand and syncs (the settings screen's relay list and sync button).
        val relays = app.component.propagationNodeManager.get() as PropagationNodeManager
        finish { relays.setManualRelay(relay.hexHash) }
        finish { relays.relayInUse.first { it?.destinationHash == relay.hexHash } }
        assertTrue(finish { relays.syncNow() }.isSuccess)
        assertEquals("left at the relay", messagesWhen { it.isNotEmpty() }.single().content)
        relayRouter.stop()
    }
}
