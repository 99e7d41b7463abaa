/*
 * Builds the app's navigation graph through NavRoutes inside a bare NavHost on GraphActivity, then
 * walks every registered route and checks it opens. Text is read from the Compose semantics tree.
 * A screen counts as shown when the route is current and its visible text is non-empty and differs
 * from the screen before. Failures are collected instead of thrown, so one run reports every
 * broken route together.
 */
package network.columba.app.navigation

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import network.columba.app.ColumbaApplication
import unnamed.GraphActivity
import network.reticulum.Reticulum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ActionCallback2
import unnamed.MapViewModel
import unnamed.MenuState2
import unnamed.NavRoutes
import unnamed.SettingsViewModel
import java.time.Duration

/** Every route NavRoutes registers opens its screen (the route is current and its screen shows text). */
@RunWith(RobolectricTestRunner::class)
@Config(application = ColumbaApplication::class)
class EveryRouteTest {
    private val activity = Robolectric.buildActivity(GraphActivity::class.java).setup().get()
    private val store = ViewModelStore()
    /**
     * Assigned inside setContent, so it is usable only after the composition has run.
     */
    private lateinit var navigator: NavHostController

    @After fun clear() {
        store.clear()
        Reticulum.stop()
    }

    /**
     * Walks the semantics tree depth first, collecting each node's own text before its children's.
     * Nodes without Text contribute nothing.
     */
    private fun texts(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + n.children.flatMap { texts(it) }

    private fun shown(): List<String> {
        // The content view's first child is the Compose view, and its first child is the root that
        // owns the semantics tree.
        val compose = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return texts((compose.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode)
    }

    @Test
    fun everyRouteOpensItsScreen() {
        val app = activity.application as ColumbaApplication
        val models = ViewModelProvider(store, app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory()))
        val settings = models[SettingsViewModel::class.java]
        val map = models[MapViewModel::class.java]
        // The component's navigation controller is passed as the MenuState2 that NavRoutes takes.
        val menu = app.component.navigationController.get() as MenuState2
        activity.setContent {
            navigator = rememberNavController()
            NavHost(navigator, "settings") {
                NavRoutes(
                    navigator, settings, map, null, mutableStateOf<Any?>(null), activity, mutableStateOf<Any?>(null),
                    mutableStateOf<Any?>(null), mutableStateOf<Any?>(null), menu, mutableIntStateOf(0),
                    object : ActionCallback2 { override fun invoke(): Any = navigator.popBackStack() },
                ).invoke(this)
            }
        }
        // Idling for a second lets the start destination compose before the graph is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The page browser's loading bar animates without end, which the paused looper never idles past.
        val routes = navigator.graph.map { it.route!! }.filterNot { it.startsWith("nomadnet_browser") }
        val failed = mutableListOf<String>()
        for (route in routes) {
            // Each placeholder gets a value its argument's type reads.
            val concrete = route.replace(Regex("\\{([A-Za-z0-9]+)\\}")) { if (it.groupValues[1].endsWith("Hash")) "0".repeat(32) else "1" }
            try {
                val before = shown()
                navigator.navigate(concrete)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                // A screen that failed leaves the one before it on show.
                if (navigator.currentDestination?.route != route || shown().isEmpty() || shown() == before) failed += route
            } catch (e: Throwable) {
                // Recording the exception with its route lets the loop move on to the next route.
                failed += "$route: $e"
            }
        }
        // Comparing with an empty list prints every failed route in the assertion message.
        assertEquals(emptyList<String>(), failed)
    }
}
