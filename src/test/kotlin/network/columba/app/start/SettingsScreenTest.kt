package network.columba.app.start

import android.os.PowerManager
import android.provider.Settings
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.StartedApp
import network.columba.app.whileMainLooperTurns
import network.columba.app.service.LocationSharingManager
import network.columba.app.service.UpdateChecker
import network.reticulum.interfaces.ble.BLEInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import releases.ReleaseServer
import unnamed.InterfaceManager
import unnamed.SettingsDataStore
import unnamed.SettingsKeys
import unnamed.SettingsRepository

/** Switches, numbers and texts changed on the settings screen (reached from the start) are stored and shown again when it is reopened. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val started = StartedApp().skipOnboarding()
    private val screen = started.screen
    private val repository = started.app.component.settingsRepository.get() as SettingsRepository

    /** The settings store outlives the test in this process: its values go back. */
    @After fun finish() {
        started.close()
        whileMainLooperTurns { SettingsDataStore.of(started.app).edit { it.clear() } }
    }

    private fun openSettings() {
        screen.click("Settings")
        screen.awaitUntil { "Auto announce" in screen.texts() }
    }

    private fun field(label: String) = screen.node(label).config[SemanticsProperties.EditableText].text

    /** The battery profile chosen on the screen is stored and puts a running BLE interface's scan in low power; the exemption is asked of Android, and shown once granted. */
    @Test
    fun batteryProfileIsStoredAndTheExemptionRequested() {
        val ble = BLEInterface("BLE")
        InterfaceManager.attachInterface("BLE", ble)
        openSettings()
        screen.nodes().filter { it.config.getOrNull(SemanticsProperties.Role) == Role.RadioButton }[unnamed.BatteryProfile.BATTERY_SAVER.ordinal]
            .config[SemanticsActions.OnClick].action!!.invoke()
        screen.awaitUntil { runBlocking { SettingsDataStore.of(started.app).data.first()[SettingsKeys.BATTERY_PROFILE] } == "BATTERY_SAVER" }
        screen.awaitUntil { ble.scanLowPower }

        screen.click("Request exemption")
        val asked = shadowOf(started.controller.get()).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.action)
        assertEquals("package:${started.app.packageName}", asked.dataString)
        // Granted there, the exemption shows once the app is back.
        shadowOf(started.app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(started.app.packageName, true)
        started.controller.pause().resume()
        screen.awaitUntil { screen.texts().any { it.startsWith("Battery optimization exemption granted") } }
    }

    /** The manual check compares the releases with the installed version (the manifest's): a newer one is offered, an older one is not. */
    @Test
    fun manualUpdateCheckOffersOnlyANewerRelease() {
        openSettings()
        val url = UpdateChecker.releasesUrl
        ReleaseServer("""[{"tag_name":"v2.0.7","prerelease":false,"html_url":"http://x/o"}]""").use { server ->
            UpdateChecker.releasesUrl = server.url
            screen.click("Check for updates")
            screen.awaitUntil { "Up to date (2.0.8-beta-kt)" in screen.texts() }
        }
        ReleaseServer("""[{"tag_name":"v2.0.9","prerelease":false,"html_url":"http://x/r"}]""").use { server ->
            UpdateChecker.releasesUrl = server.url
            screen.click("Check for updates")
            screen.awaitUntil { "Update available: 2.0.9" in screen.texts() }
        }
        UpdateChecker.releasesUrl = url
    }

    @Test
    fun changedSettingsAreKeptWhenTheScreenIsReopened() {
        openSettings()
        screen.click("Auto announce")
        screen.click("Use own instance")
        screen.type("Auto-announce interval (hours)", "6")
        screen.type("Map tile server", "https://tiles.local/{z}/{x}/{y}.png")
        screen.type("Location precision radius (m)", "1000")
        screen.awaitUntil { runBlocking { repository.autoAnnounceIntervalFlow.first() } == 6 }

        screen.click("Network status")
        screen.awaitUntil { "Interfaces" in screen.texts() }
        screen.click("Back")
        screen.awaitUntil { "Auto announce" in screen.texts() && field("Auto-announce interval (hours)") == "6" }

        assertEquals("https://tiles.local/{z}/{x}/{y}.png", field("Map tile server"))
        // The radius that shared positions are rounded to.
        assertEquals("1000", field("Location precision radius (m)"))
        assertEquals(1000, runBlocking { (started.app.component.locationSharingManager.get() as LocationSharingManager).settingsFlow.first() }.precisionRadiusMeters)
        assertEquals(false, runBlocking { repository.autoAnnounceEnabledFlow.first() })
        assertEquals(true, runBlocking { repository.preferOwnInstanceFlow.first() })

        // The map puts the tile server back to the default tiles.
        screen.click("Map")
        screen.awaitUntil { "Use the default tiles" in screen.texts() }
        screen.click("Use the default tiles")
        screen.awaitUntil { "Use the default tiles" !in screen.texts() }
        openSettings()
        assertEquals("", field("Map tile server"))
    }

    /** Blocking unknown senders is mirrored for the service's process; the retrieval interval (a chip or a custom range) and the delivery method reach the settings the relay sync and sends read. */
    @Test
    fun blockUnknownSendersAndTheRetrievalIntervalReachTheService() {
        openSettings()
        screen.click("Block unknown senders")
        screen.click("3h")
        screen.awaitUntil { runBlocking { repository.retrievalIntervalSecondsFlow.first() } == 10800 }
        screen.click("Custom")
        screen.awaitUntil { "Retrieval interval (seconds)" in screen.texts() }
        screen.type("Retrieval interval (seconds)", "600")
        screen.click("OK")
        screen.awaitUntil { repository.getPreferences().getBoolean("block_unknown_senders", false) }
        screen.awaitUntil { runBlocking { repository.retrievalIntervalSecondsFlow.first() } == 600 }
        // The default delivery method goes through SettingsActionCoroutine 1, which sends use.
        screen.type("Default delivery method", "propagated")
        screen.awaitUntil { runBlocking { repository.getDefaultTransport() } == "propagated" }
    }

    /** Clearing the Relay field goes back to the relay picked automatically. */
    @Test
    fun clearingTheRelayFieldGoesBackToTheAutomaticRelay() {
        // On a device a failure on the main thread ends the app.
        val escaped = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> escaped += e }
        openSettings()
        screen.type("Relay", "0123456789abcdef0123456789abcdef")
        screen.awaitUntil { "Relay: 0123456789abcdef" in screen.texts() }
        screen.type("Relay", "")
        screen.awaitUntil { "Relay: 0123456789abcdef" !in screen.texts() && field("Relay") == "" }
        assertEquals(true, runBlocking { repository.autoSelectPropagationNodeFlow.first() })
        assertEquals(emptyList<Throwable>(), escaped)
    }

    /** An auto-announce interval below one hour is not taken (the announce loop would never wait). */
    @Test
    fun anIntervalBelowOneHourIsNotTaken() {
        openSettings()
        val before = runBlocking { repository.autoAnnounceIntervalFlow.first() }
        screen.type("Auto-announce interval (hours)", "0")
        // A later edit on the same scope has run once its value is stored, and the earlier one before it.
        screen.click("Block unknown senders")
        screen.awaitUntil { repository.getPreferences().getBoolean("block_unknown_senders", false) }
        assertEquals(before, runBlocking { repository.autoAnnounceIntervalFlow.first() })
    }

    /** Sharing the location, switched on in the settings, first asks for a location permission; its grant starts the sharing the map tells of, the switch stops it, and the map starts it again. */
    @Test
    fun sharingTheLocationAsksForThePermissionFirstAndTheMapStartsItAgain() {
        openSettings()
        screen.click("Share location")
        started.answerWhenAsked(listOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"), true)
        screen.click("Map")
        screen.awaitUntil { "Sharing location with 0 peers" in screen.texts() }
        openSettings()
        screen.click("Share location")
        screen.click("Map")
        screen.awaitUntil { "Not sharing location" in screen.texts() }
        // The map starts it again.
        screen.click("Share my location")
        screen.awaitUntil { "Sharing location with 0 peers" in screen.texts() && "Share my location" !in screen.texts() }
    }
}
