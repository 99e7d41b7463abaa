/*
 * Renders ContactsScreen by itself inside a NavHost on GraphActivity, after seeding one local
 * identity and one heard announce (Bob, type PEER) directly into the database. The helpers read
 * the composition's semantics tree: nodes walks it from the Compose root, texts collects every
 * text, click invokes the first labelled clickable node, and shows polls until labels appear or
 * vanish. The single test then steps through saving, pinning, blocking, unblocking, the type chips
 * and deletion, checking the labels after each step.
 */
package network.columba.app.start

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import java.time.Duration
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import network.columba.app.data.db.ColumbaDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AnnounceRecord
import unnamed.ContactsScreen
import unnamed.GraphActivity
import unnamed.LocalIdentityDao
import unnamed.Recipient

/**
 * As the user sees them: the contacts screen lists the heard peers with their badge and
 * save label; one is saved, pinned, blocked and unblocked, filtered by type and deleted. It runs in
 * a JVM of its own with the start tests: after other screens' tests its list stayed empty.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkPeersTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    private val activity = Robolectric.buildActivity(GraphActivity::class.java).setup().get()

    /**
     * Advances the main looper's clock by 2 seconds and runs the tasks that fall due in that time,
     * delayed ones included.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * The content view's first child is the ComposeView, and its first child is the Compose root
     * that holds the semantics owner. The walk visits each parent before its children.
     */
    private fun nodes(n: SemanticsNode = ((activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup)
        .getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList() }

    /**
     * The node must carry both the exact text and a click action, so plain text with the same
     * label is skipped. settle then lets the click's effects be composed.
     */
    private fun click(label: String) {
        nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true && SemanticsActions.OnClick in n.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Room's writes and queries run off the main thread: waits for their result to be composed. */
    private fun shows(expected: Boolean, vararg labels: String) {
        // Tries up to 50 times, 100 ms apart, with 2 seconds of looper time each try. When
        // expected is false, it waits until at least one label is missing.
        repeat(50) {
            if (labels.all { it in texts() } == expected) return
            Thread.sleep(100)
            settle()
        }
        // The message names the labels and the state they stayed in, followed by the texts on
        // screen.
        throw AssertionError("${labels.toList()} shown: ${!expected} in ${texts()}")
    }

    @Test fun heardPeerIsSavedFilteredAndDeleted() {
        // Both rows are inserted before anything is composed, so the screen's first query already
        // sees Bob.
        runBlocking {
            val now = System.currentTimeMillis()
            (app.component.identityStore() as LocalIdentityDao)
                .insertIdentity(Recipient("me", "Me", "dest", "/id", null, null, 0, null, null, now, now, true, null, null, null))
            (app.component.columbaDatabase.get() as ColumbaDatabase).announceDao().upsertAnnounce(
                AnnounceRecord("b".repeat(32), "Bob", byteArrayOf(1, 2), null, 1, now, "PEER", null, null, "lxmf.delivery",
                    false, null, null, null, null, null))
        }
        // Replaces the activity's own content with only the contacts route, so the test never has
        // to navigate.
        activity.setContent {
            val navigator = rememberNavController()
            NavHost(navigator, "contacts") { composable("contacts") { ContactsScreen(navigator) } }
        }
        settle()
        shows(true, "Bob", "PEER", "Save Peer")

        click("Save Peer")
        shows(true, "Remove from Saved")
        click("Pin")
        shows(true, "Unpin")
        click("Block")
        // Blocking shows Blocked and Unblock and hides Unpin. Unblocking brings Unpin back, which
        // shows the pin outlasted the block.
        shows(true, "Blocked", "Unblock")
        shows(false, "Unpin")
        click("Unblock")
        shows(true, "Unpin")
        assertEquals("Unblocked Bob", ShadowToast.getTextOfLatestToast())

        // A chip shows its kind alone; choosing it again shows every kind
        click("NODE")
        // Bob is a PEER, so the NODE chip hides his card and PEER shows it again.
        shows(false, "Remove from Saved")
        click("PEER")
        shows(true, "Remove from Saved")
        // AUDIO is chosen twice: the first choice hides Bob, and the second clears the filter.
        click("AUDIO")
        shows(false, "Remove from Saved")
        click("AUDIO")
        shows(true, "Remove from Saved")

        click("Remove from Saved")
        shows(true, "Save Peer")
        // After Bob is removed from Saved, Delete takes his entry off the list.
        click("Delete")
        shows(false, "Bob")
    }
}
