package unnamed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.ButtonDefaults
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Drives the app's navigation graph in [activity] as a user does: reads the texts, clicks and types by label. */
class ScreenDriver(private val activity: ComponentActivity) {
    /** The graph's navigator, once [open] has composed it. */
    lateinit var navigator: NavHostController

    /** Hosts the graph as NavRoutes registers it, starting on [route]; the settings routes need the activity's [settings]. */
    fun open(route: String, settings: SettingsViewModel? = null) {
        activity.setContent {
            navigator = rememberNavController()
            NavHost(navigator, route) {
                NavRoutes(navigator, settings, null, null, null, activity, null, null, null, null, null, null).invoke(this)
            }
        }
    }

    fun nodes(n: SemanticsNode = root()): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    /** The screen's Compose root; an open dialog has a window of its own, above the activity's. */
    private fun root(): SemanticsNode {
        val window = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window ?: activity.window
        return composeRoot(window.decorView)!!.semanticsOwner.rootSemanticsNode
    }

    fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList() }

    private fun shows(n: SemanticsNode, label: String) = n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true

    /** The first node that shows [label]. */
    fun node(label: String) = nodes().first { shows(it, label) }

    /** Turns the main looper, its clock included (view models wait there), until [condition] holds. */
    fun awaitUntil(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out on ${texts()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Clicks the clickable node that shows [label] (a text beside it may show the same), the first after the last node showing [after] if given. */
    fun click(label: String, after: String? = null) = nodes().let { all -> all.drop(after?.let { a -> all.indexOfLast { shows(it, a) } } ?: 0) }
        .first { shows(it, label) && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()

    /** The texts of the buttons a row squeezed below their minimum width, or that reach past the screen's sides (scrolling reaches those below). */
    fun squeezedButtons(): List<String> {
        val width = root().size.width
        return nodes().filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
            .filter { it.size.width < with(it.layoutInfo.density) { ButtonDefaults.MinWidth.roundToPx() } || it.positionInRoot.x < 0 || it.positionInRoot.x + it.size.width > width }
            .map { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() ?: "?" }
    }

    fun type(label: String, text: String) = node(label).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
}
