package network.columba.app.start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.TextRange
import java.io.File
import java.nio.file.Files
import network.columba.app.StartedApp
import network.reticulum.identity.Identity
import network.reticulum.nomadnet.PageNode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * From the start: a page node's announce is listed under Chats -> Announces; its row opens
 * the announce's screen (its name, type and hops), whose "Browse pages" opens the node's page in the browser over the bound
 * backend service; a form's answer and a file download (saved through the system's file picker) follow from the page's links, and the node's address
 * typed in the address bar opens its index again.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserStartTest {
    @Test fun anAnnouncedNodesPagesFormsAndFilesByClicks() = StartedApp().use { app ->
        val folder = Files.createTempDirectory("node").toFile()
        File(folder, "pages").mkdirs()
        File(folder, "files").mkdirs()
        File(folder, "pages/index.mu").writeText(">Node\n`<name`>\n`[Greet`:/page/greet.mu`name]\n`[Notes`:/file/notes.txt]")
        File(folder, "pages/greet.mu").writeText("#!c=0\n>Hello {field_name}")
        File(folder, "files/notes.txt").writeText("x".repeat(1000))
        val node = PageNode(Identity.create(), folder, "Test node").apply { announce() }
        val screen = app.skipOnboarding().screen

        screen.click("Announces")
        screen.awaitUntil { "Test node" in screen.texts() }
        screen.click("Test node")
        screen.awaitUntil { "Browse pages" in screen.texts() && screen.texts().any { it.startsWith("Test node (NODE), ") } }
        screen.click("Browse pages")
        screen.awaitUntil { "Node" in screen.texts() }
        screen.click("Notes")
        screen.awaitUntil { "Downloaded notes.txt (1000 bytes)" in screen.texts() }
        // Saved where the user picks through the system's file picker.
        val saved = File(folder, "saved.txt")
        screen.click("Save")
        val activity = shadowOf(app.controller.get())
        val picker = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
        activity.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(saved)))
        screen.awaitUntil { saved.exists() && saved.readText() == "x".repeat(1000) }
        screen.type("name", "Ada")
        screen.click("Greet")
        screen.awaitUntil { "Hello Ada" in screen.texts() }
        // The node's address typed in the address bar opens its index page again.
        screen.click("Go to address")
        screen.awaitUntil { "Address" in screen.texts() }
        // Focused, the bar shows where the page is, all selected.
        screen.node("Address").config[SemanticsActions.RequestFocus].action!!.invoke()
        val here = "${node.destination.hexHash}:/page/greet.mu"
        screen.awaitUntil { screen.node("Address").config[SemanticsProperties.EditableText].text == here }
        assertEquals(TextRange(0, here.length), screen.node("Address").config[SemanticsProperties.TextSelectionRange])
        screen.type("Address", node.destination.hexHash.uppercase())
        screen.node("Address").config[SemanticsActions.OnImeAction].action!!.invoke()
        screen.awaitUntil { "Node" in screen.texts() && "Address" !in screen.texts() }
    }
}
