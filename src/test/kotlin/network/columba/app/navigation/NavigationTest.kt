package network.columba.app.navigation

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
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
import unnamed.ArgumentScreen
import unnamed.ComposableLambda2
import unnamed.NavArgument
import unnamed.ParamScreen
import unnamed.RouteBuilder
import unnamed.ScreenLambda
import java.time.Duration

/** A5: the graph's destinations (ScreenLambda) open each other through their screens' buttons. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun root(): SemanticsNode {
        val compose = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (compose.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode
    }

    private fun nodes(n: SemanticsNode = root()): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList() }

    private fun click(label: String) {
        nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true && SemanticsActions.OnClick in n.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private lateinit var navigator: NavHostController

    /** Hosts the routes (pattern, ScreenLambda index, argument builders) the way NavRoutes registers them. */
    private fun host(vararg routes: Triple<String, Int, List<Pair<String, Any>>>) {
        activity.setContent {
            navigator = rememberNavController()
            NavHost(navigator, routes[0].first) {
                for ((pattern, index, arguments) in routes) {
                    val navArguments = arguments.map { (name, builder) -> NavArgument.navArgument(name, builder as Function1<*, *>) }
                    RouteBuilder.composable(this, pattern, navArguments, ComposableLambda2(ScreenLambda(navigator, index), true, index), 252)
                }
            }
        }
        settle()
    }

    @Test
    fun interfaceListOpensDiscoveredInterfacesAndBack() {
        host(Triple("interface_management", 9, emptyList()), Triple("discovered_interfaces", 10, emptyList()))
        assertTrue("Add TCP client" in texts())

        click("Discovered interfaces")
        assertEquals("discovered_interfaces", navigator.currentDestination?.route)
        assertTrue("Add TCP client" !in texts())

        click("Back")
        assertEquals("interface_management", navigator.currentDestination?.route)
        assertTrue("Add TCP client" in texts())
    }

    @Test
    fun usbDeviceScreenOpensTheRNodeWizardForThatDevice() {
        val usb = listOf("usbDeviceId" to ParamScreen(24), "usbVendorId" to ParamScreen(25), "usbProductId" to ParamScreen(26), "usbDeviceName" to ParamScreen(27))
        val wizard = listOf("interfaceId", "connectionType", "transportMode", "usbDeviceId", "usbVendorId", "usbProductId", "usbDeviceName",
            "loraFrequency", "loraBandwidth", "loraSf", "loraCr").mapIndexed { i, name -> name to ArgumentScreen(11 + i) }
        host(
            Triple("interface_management", 9, emptyList()),
            Triple("usb_device_action?" + usb.joinToString("&") { "${it.first}={${it.first}}" }, 7, usb),
            Triple("rnode_wizard?" + wizard.joinToString("&") { "${it.first}={${it.first}}" }, 13, wizard),
        )
        navigator.navigate("usb_device_action?usbDeviceId=7&usbVendorId=1&usbProductId=2&usbDeviceName=RNode")
        settle()
        assertTrue("RNode" in texts())

        click("Set up as RNode interface")
        assertEquals("usb", navigator.currentBackStackEntry?.arguments?.getString("connectionType"))
        assertTrue("USB device: RNode" in texts())
        // No LoRa values were given: the wizard shows none.
        assertTrue(texts().none { it.startsWith("Frequency") })
    }
}
