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
import unnamed.ComposableLambda2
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

    @Test
    fun interfaceListOpensDiscoveredInterfacesAndBack() {
        lateinit var navigator: NavHostController
        activity.setContent {
            navigator = rememberNavController()
            NavHost(navigator, "interface_management") {
                RouteBuilder.composable(this, "interface_management", null, ComposableLambda2(ScreenLambda(navigator, 9), true, 1), 254)
                RouteBuilder.composable(this, "discovered_interfaces", null, ComposableLambda2(ScreenLambda(navigator, 10), true, 2), 254)
            }
        }
        settle()
        assertTrue("Add TCP client" in texts())

        click("Discovered interfaces")
        assertEquals("discovered_interfaces", navigator.currentDestination?.route)
        assertTrue("Add TCP client" !in texts())

        click("Back")
        assertEquals("interface_management", navigator.currentDestination?.route)
        assertTrue("Add TCP client" in texts())
    }
}
