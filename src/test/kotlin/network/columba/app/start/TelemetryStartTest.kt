package network.columba.app.start

import androidx.datastore.preferences.core.intPreferencesKey
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import network.columba.app.Peer
import network.columba.app.StartedApp
import network.columba.app.whileMainLooperTurns
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ContactRepository
import unnamed.LocalIdentityDao
import unnamed.Recipient
import unnamed.SettingsProvider
import unnamed.SettingsRepository
import unnamed.TelemetryParser

/** I3: a contact's chat makes it the telemetry collector and an allowed requester; the Map tab requests its telemetry and sets the intervals. */
@RunWith(RobolectricTestRunner::class)
class TelemetryStartTest {
    @Test
    fun aContactBecomesTheCollectorAndItsTelemetryIsRequestedFromTheMap() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        val peer = Peer().known()
        val peerHash = peer.destination.hexHash
        // The active identity, as ChatTest inserts it, and the peer saved as a contact.
        whileMainLooperTurns {
            val now = System.currentTimeMillis()
            (app.app.component.identityStore() as LocalIdentityDao)
                .insertIdentity(Recipient("me", "Me", "dest", "/id", null, null, 0, null, null, now, now, true, null, null, null))
            (app.app.component.contactRepository.get() as ContactRepository).addContact(peerHash, null, "Bob")
        }
        screen.click("Contacts")
        screen.awaitUntil { "Bob" in screen.texts() }
        screen.click("Bob")
        screen.awaitUntil { "Use as telemetry collector" in screen.texts() }
        screen.click("Use as telemetry collector")
        screen.click("Allow telemetry requests")
        val preferences = (app.app.component.settingsRepository.get() as SettingsRepository).getPreferences()
        screen.awaitUntil { TelemetryParser.AllowedRequesters(preferences).current == setOf(peerHash) }

        app.controller.get().onBackPressedDispatcher.onBackPressed()
        screen.awaitUntil { "Map" in screen.texts() }
        screen.click("Map")
        screen.awaitUntil { "Telemetry collector: $peerHash" in screen.texts() }
        screen.type("Request interval (seconds)", "600")
        screen.type("Send interval (seconds)", "300")
        screen.click("Request telemetry")
        screen.awaitUntil { peer.inbox.isNotEmpty() }
        assertEquals(listOf(mapOf("cmd" to "get_telemetry")), peer.inbox.poll(1, TimeUnit.SECONDS)!!.fields[TelemetryParser.FIELD_COMMANDS])
        val settings = whileMainLooperTurns { SettingsProvider.dataStore(app.app).data.first() }
        assertEquals(600, settings[intPreferencesKey("telemetry_request_interval_seconds")])
        assertEquals(300, settings[intPreferencesKey("telemetry_send_interval_seconds")])
        peer.router.stop()
    }
}
