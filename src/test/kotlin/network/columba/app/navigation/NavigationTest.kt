/*
 * Checks that destinations in the app's navigation graph open each other when their screens'
 * clickable labels are pressed, on a Compose tree hosted in a Robolectric activity. host() puts a
 * NavHost in the activity and stores its controller in navigator. settle() runs the main looper,
 * and root, nodes, texts and click read and press the Compose semantics tree. host() must run
 * before navigator or click is used, because navigator is lateinit and is set only when the
 * content composes.
 */
package network.columba.app.navigation

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.GraphActivity
import unnamed.NavRoutes
import java.time.Duration

/** The graph's destinations (NavRoutes) open each other through their screens' buttons. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * JUnit builds a fresh instance for each test method, so each test gets its own created,
     * started and resumed activity.
     */
    private val activity = Robolectric.buildActivity(GraphActivity::class.java).setup().get()

    /**
     * idleFor runs the queued main-looper tasks and moves the clock on two seconds, so delayed
     * work such as navigation transitions finishes before the assertions.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun root(): SemanticsNode {
        // This expects the content view's first child to be the Compose view, and that view's
        // first child to implement ViewRootForTest; if the layout differs, the !! or a cast
        // throws.
        val compose = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (compose.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode
    }

    /**
     * This is a pre-order walk, with each parent before its children. The default argument reads
     * root() again on every call, so the list shows the current screen.
     */
    private fun nodes(n: SemanticsNode = root()): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /**
     * Nodes without a Text property add nothing, and a node with several text parts adds each of
     * them.
     */
    private fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList() }

    private fun click(label: String) {
        // This picks the first node in pre-order that has exactly this label and an OnClick
        // action, so labels without a click action are skipped. If no node matches, first throws
        // NoSuchElementException.
        nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true && SemanticsActions.OnClick in n.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /**
     * This is assigned inside the composition in host(), and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navigator: NavHostController

    /** Hosts the app's graph as NavRoutes registers it, starting on start. */
    private fun host(start: String) {
        activity.setContent {
            // This runs during composition; the settle in host() lets it compose, so the tests see
            // the controller.
            navigator = rememberNavController()
            // The screens opened here take only the navigator; the other captures stay unused.
            NavHost(navigator, start) { NavRoutes(navigator, null, null, null, null, activity, null, null, null, null, null, null).invoke(this) }
        }
        settle()
    }

    @Test
    fun interfaceListOpensDiscoveredInterfacesAndBack() {
        host("interface_management")
        // The "Add interface" text marks the interface list. Its absence after the click shows
        // that the list has left the composition.
        assertTrue("Add interface" in texts())

        click("Discovered interfaces")
        assertEquals("discovered_interfaces", navigator.currentDestination?.route)
        assertTrue("Add interface" !in texts())

        click("Back")
        assertEquals("interface_management", navigator.currentDestination?.route)
        assertTrue("Add interface" in texts())
    }

    @Test
    fun usbDeviceScreenOpensTheRNodeWizardForThatDevice() {
        host("interface_management")
        // This navigates straight to the USB route with its query arguments. navigate does not
        // wait for the new screen to compose, hence the settle.
        navigator.navigate("usb_device_action?usbDeviceId=7&usbVendorId=1&usbProductId=2&usbDeviceName=RNode")
        settle()
        assertTrue("RNode" in texts())

        click("Set up as RNode interface")
        // The wizard's back stack entry carries connectionType "usb", taken from the route the
        // button navigated to.
        assertEquals("usb", navigator.currentBackStackEntry?.arguments?.getString("connectionType"))
        assertTrue("USB device: RNode" in texts())
    }
}
