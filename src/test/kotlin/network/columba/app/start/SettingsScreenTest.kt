package network.columba.app.start

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import unnamed.GraphActivity
import unnamed.ScreenDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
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

/** E1: switches, a number and a text changed on the settings screen are stored and shown again when it is reopened. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ColumbaApplication::class)
class SettingsScreenTest {
    private val controller = Robolectric.buildActivity(GraphActivity::class.java)
    private val activity = controller.setup().get()
    private val app = activity.application as ColumbaApplication

    /** The activity's view models end with the test; the settings store outlives it in this process, so its values go back. */
    @After fun finish() {
        activity.viewModelStore.clear()
        runBlocking {
            SettingsDataStore.of(app).edit { it.clear() }
        }
    }

    private val screen = ScreenDriver(activity)

    private fun showSettings() {
        screen.open("settings", ViewModelProvider(activity)[SettingsViewModel::class.java])
        screen.awaitUntil { "Auto announce" in screen.texts() }
    }

    /** E4: the battery profile chosen on the screen is stored, and the exemption is asked of Android. */
    @Test
    fun batteryProfileIsStoredAndTheExemptionRequested() {
        showSettings()
        screen.nodes().filter { it.config.getOrNull(SemanticsProperties.Role) == Role.RadioButton }[BatteryProfile.BATTERY_SAVER.ordinal]
            .config[SemanticsActions.OnClick].action!!.invoke()
        val store = SettingsDataStore.of(app)
        screen.awaitUntil { runBlocking { store.data.first()[SettingsKeys.BATTERY_PROFILE] } == "BATTERY_SAVER" }
        assertEquals("BATTERY_SAVER", runBlocking { store.data.first()[SettingsKeys.BATTERY_PROFILE] })

        screen.click("Request exemption")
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
            screen.click("Check for updates")
            screen.awaitUntil { "Update available: 9.0.0" in screen.texts() }
        }
        UpdateChecker.releasesUrl = url
        UpdateChecker.currentVersion = version
    }

    @Test
    fun changedSettingsAreKeptWhenTheScreenIsReopened() {
        showSettings()
        // Auto announce is on until it is first switched.
        assertEquals(ToggleableState.On, screen.node("Auto announce").config[SemanticsProperties.ToggleableState])
        screen.click("Auto announce")
        screen.click("Use own instance")
        screen.type("Auto-announce interval (hours)", "6")
        screen.type("Map tile server", "https://tiles.local/{z}/{x}/{y}.png")
        val repository = app.component.settingsRepository.get() as SettingsRepository
        screen.awaitUntil { runBlocking { repository.autoAnnounceIntervalFlow.first() } == 6 }

        screen.navigator.navigate("network_status")
        screen.awaitUntil { "Interfaces" in screen.texts() }
        screen.navigator.popBackStack()
        screen.awaitUntil { "Auto announce" in screen.texts() && screen.node("Auto-announce interval (hours)").config[SemanticsProperties.EditableText].text == "6" }

        assertEquals(ToggleableState.Off, screen.node("Auto announce").config[SemanticsProperties.ToggleableState])
        assertEquals(ToggleableState.On, screen.node("Use own instance").config[SemanticsProperties.ToggleableState])
        assertEquals("6", screen.node("Auto-announce interval (hours)").config[SemanticsProperties.EditableText].text)
        assertEquals("https://tiles.local/{z}/{x}/{y}.png", screen.node("Map tile server").config[SemanticsProperties.EditableText].text)
        assertEquals(false, runBlocking { repository.autoAnnounceEnabledFlow.first() })
        assertEquals(true, runBlocking { repository.preferOwnInstanceFlow.first() })
    }
}
