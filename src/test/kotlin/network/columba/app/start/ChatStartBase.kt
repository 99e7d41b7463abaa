package network.columba.app.start

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import java.io.File
import network.columba.app.ColumbaApplication
import network.columba.app.Peer
import network.columba.app.StartedApp
import network.columba.app.waitFor
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.lxmf.LXMRouter
import network.reticulum.lxmf.LXMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The chat from the start, by clicks, with a peer named Alice on the stand-in mesh. Each test class
 * runs in a JVM of its own, as the app's start needs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ColumbaApplication::class)
abstract class ChatStartBase {
    protected val app = StartedApp().skipOnboarding()
    protected val screen = app.screen
    protected val peer = Peer(name = "Alice")

    private val relayRouter = LXMRouter(Identity.create())

    @After fun stop() {
        peer.router.stop()
        relayRouter.stop()
        app.close()
    }

    /** A relay named Relay, heard on the mesh. */
    protected fun relay(): Destination {
        relayRouter.start()
        return relayRouter.enablePropagation("Relay").also {
            relayRouter.announcePropagationNode()
            waitFor("the relay's announce") { Identity.recall(it.hash) != null }
        }
    }

    /** The user saves the heard peer in Contacts and opens its chat. */
    protected fun openChat() {
        peer.announce()
        app.saveContact(peer)
        screen.click("Alice")
        screen.awaitUntil { "Attach file" in screen.texts() }
    }

    /** The user writes [text] in the chat's message field. */
    protected fun write(text: String) {
        screen.type("Message", text)
        screen.awaitUntil { screen.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == text } }
    }

    /** The peer (or [from]) writes to the app. */
    protected fun peerSends(content: String, fields: Map<Int, Any> = emptyMap(), from: Peer = peer) =
        LXMessage(app.ownDelivery(), from.destination, content, fields = fields).also(from.router::handleOutbound)

    /** The next message the peer receives, while the app's main thread runs. */
    protected fun peerReceives(): LXMessage {
        screen.awaitUntil { peer.inbox.isNotEmpty() }
        return peer.inbox.poll()
    }

    /** Picks [name] through the system picker the chat starts; the picker answers with the file's content URI. */
    protected fun attach(name: String, bytes: ByteArray) {
        pick("Attach file", Intent.ACTION_OPEN_DOCUMENT, name, bytes)
        screen.awaitUntil { name in screen.texts() }
    }

    /** Clicks [button], and the picker it starts (an [action] intent) answers with [name]'s content URI. */
    protected fun pick(button: String, action: String, name: String, bytes: ByteArray) {
        val file = File(app.app.cacheDir, "exports/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        screen.click(button)
        val activity = shadowOf(app.controller.get())
        val picker = activity.nextStartedActivityForResult
        assertEquals(action, picker.intent.action)
        val uri = FileProvider.getUriForFile(app.app, "${app.app.packageName}.fileprovider", file)
        activity.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
    }
}
