package network.columba.app.start

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import network.columba.app.whileMainLooperTurns
import unnamed.GraphActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.NavRoutes
import network.columba.app.service.UpdateChecker
import releases.ReleaseServer
import unnamed.BatteryProfile
import unnamed.SettingsKeys
import android.provider.Settings
import androidx.compose.ui.semantics.Role
import unnamed.SettingsDataStore
import androidx.datastore.preferences.core.edit
import unnamed.SettingsRepository
import unnamed.SettingsViewModel
import java.time.Duration

/** E1: switches, a number and a text changed on the settings screen are stored and shown again when it is reopened. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ColumbaApplication::class)
class SettingsScreenTest {
    private val controller = Robolectric.buildActivity(GraphActivity::class.java)
    private val activity = controller.setup().get()
    private val app = activity.application as ColumbaApplication
    private lateinit var navigator: NavHostController

    /** The activity's view models end with the test; the settings store outlives it in this process, so its values go back. */
    @After fun finish() {
        activity.viewModelStore.clear()
        whileMainLooperTurns { SettingsDataStore.of(app).edit { it.clear() } }
    }

    private fun nodes(n: SemanticsNode = root()): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun root(): SemanticsNode {
        val compose = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (compose.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode
    }

    private fun labelled(label: String) = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true }

    private fun fields() = nodes().filter { SemanticsActions.SetText in it.config }

    private fun waitFor(what: () -> Boolean) {
        // Real time passes too (the clock Robolectric shows the app stands still between idles).
        repeat(400) {
            if (what()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
    }

    private fun showSettings() {
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        activity.setContent {
            navigator = rememberNavController()
            NavHost(navigator, "settings") {
                NavRoutes(navigator, settings, null, null, null, activity, null, null, null, null, null, null).invoke(this)
            }
        }
        waitFor { runCatching { labelled("Auto announce") }.isSuccess }
    }

    /** E4: the battery profile chosen on the screen is stored, and the exemption is asked of Android. */
    @Test
    fun batteryProfileIsStoredAndTheExemptionRequested() {
        showSettings()
        nodes().filter { it.config.getOrNull(SemanticsProperties.Role) == Role.RadioButton }[BatteryProfile.BATTERY_SAVER.ordinal]
            .config[SemanticsActions.OnClick].action!!.invoke()
        val store = SettingsDataStore.of(app)
        waitFor { runBlocking { store.data.first()[SettingsKeys.BATTERY_PROFILE] } == "BATTERY_SAVER" }
        assertEquals("BATTERY_SAVER", runBlocking { store.data.first()[SettingsKeys.BATTERY_PROFILE] })

        labelled("Request exemption").config[SemanticsActions.OnClick].action!!.invoke()
        val asked = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.action)
        assertEquals("package:${app.packageName}", asked.dataString)
    }

    /** E5: the manual check asks the release server (a local one here) and shows the newer release. */
    @Test
    fun manualUpdateCheckShowsTheNewerRelease() {
        val (url, version) = UpdateChecker.releasesUrl to UpdateChecker.currentVersion
        ReleaseServer("""[{"tag_name":"v9.0.0","prerelease":false,"html_url":"http://x/r"}]""").use { server ->
            UpdateChecker.releasesUrl = server.url
            UpdateChecker.currentVersion = "1.0.0"
            showSettings()
            labelled("Check for updates").config[SemanticsActions.OnClick].action!!.invoke()
            waitFor { runCatching { labelled("Update available: 9.0.0") }.isSuccess }
            labelled("Update available: 9.0.0")
        }
        UpdateChecker.releasesUrl = url
        UpdateChecker.currentVersion = version
    }

    @Test
    fun changedSettingsAreKeptWhenTheScreenIsReopened() {
        showSettings()
        // Auto announce is on until it is first switched.
        assertEquals(ToggleableState.On, labelled("Auto announce").config[SemanticsProperties.ToggleableState])
        labelled("Auto announce").config[SemanticsActions.OnClick].action!!.invoke()
        labelled("Use own instance").config[SemanticsActions.OnClick].action!!.invoke()
        fields()[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("6"))
        fields()[2].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("https://tiles.local/{z}/{x}/{y}.png"))
        val repository = app.component.settingsRepository.get() as SettingsRepository
        waitFor { runBlocking { repository.autoAnnounceIntervalFlow.first() } == 6 }

        navigator.navigate("network_status")
        waitFor { runCatching { labelled("Interfaces") }.isSuccess }
        navigator.popBackStack()
        waitFor { runCatching { labelled("Auto announce") }.isSuccess && fields().first().config[SemanticsProperties.EditableText].text == "6" }

        assertEquals(ToggleableState.Off, labelled("Auto announce").config[SemanticsProperties.ToggleableState])
        assertEquals(ToggleableState.On, labelled("Use own instance").config[SemanticsProperties.ToggleableState])
        assertEquals("6", fields()[0].config[SemanticsProperties.EditableText].text)
        assertEquals("https://tiles.local/{z}/{x}/{y}.png", fields()[2].config[SemanticsProperties.EditableText].text)
        assertEquals(false, runBlocking { repository.autoAnnounceEnabledFlow.first() })
        assertEquals(true, runBlocking { repository.preferOwnInstanceFlow.first() })
    }
}
