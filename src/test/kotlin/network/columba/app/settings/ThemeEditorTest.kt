package network.columba.app.settings

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import unnamed.GraphActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.NavRoutes
import unnamed.SettingsRepository
import unnamed.SettingsViewModel
import unnamed.ThemeSettings
import java.time.Duration

/** E2: a custom theme made in the editor is saved, listed, and applied as the app's theme. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ColumbaApplication::class)
class ThemeEditorTest {
    private val activity = Robolectric.buildActivity(GraphActivity::class.java).setup().get()
    private val app = activity.application as ColumbaApplication
    private lateinit var navigator: NavHostController
    private val store = ViewModelStore()

    /** The settings view model's collectors end with the test. */
    @After fun clear() = store.clear()

    private fun root(): SemanticsNode {
        val compose = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (compose.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode
    }

    private fun nodes(n: SemanticsNode = root()): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList() }

    /** Turns the main looper until [what] holds (the saves run on the database's threads). */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) while (!what() && System.currentTimeMillis() < deadline)
    }

    private fun click(label: String) {
        waitFor { label in texts() }
        nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true && SemanticsActions.OnClick in n.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun aThemeMadeInTheEditorIsSavedListedAndApplied() {
        val factory = app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory())
        val settings = ViewModelProvider(store, factory)[SettingsViewModel::class.java]
        activity.setContent {
            navigator = rememberNavController()
            NavHost(navigator, "theme_management") {
                NavRoutes(navigator, settings, null, null, null, activity, null, null, null, null, null, null).invoke(this)
            }
        }
        click("New theme")
        assertEquals("theme_editor", navigator.currentDestination?.route)

        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Dusk"))
        click("Save")
        waitFor { "Apply Dusk" in texts() }
        assertEquals("theme_management", navigator.currentDestination?.route)

        click("Apply Dusk")
        val repository = app.component.settingsRepository.get() as SettingsRepository
        waitFor { runBlocking { (repository.themeStyleFlow.first() as? ThemeSettings)?.name == "Dusk" } }
        assertTrue(runBlocking { repository.themeStyleFlow.first() } is ThemeSettings)
    }
}
