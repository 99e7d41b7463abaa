/*
 * Drives the app end to end for telemetry: two switches in a contact's chat make it the collector
 * and an allowed requester. On the Map tab the test types both intervals, requests telemetry and
 * finds the get_telemetry command in the peer's inbox. The peer then answers with a stream, and
 * the contact's name appears on the map. The first send only asks for location permission; after
 * the test grants it and fakes a GPS fix, a second send reaches the peer, and the typed intervals
 * are read back from the settings store.
 */
package network.columba.app.start

import android.location.Location
import android.location.LocationManager
import androidx.datastore.preferences.core.intPreferencesKey
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import network.columba.app.Peer
import network.columba.app.StartedApp
import network.columba.app.whileMainLooperTurns
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.lxmf.LXMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.SettingsProvider
import unnamed.SettingsRepository
import unnamed.TelemetryParser

/** A contact's chat makes it the telemetry collector and an allowed requester; the Map tab requests its telemetry, shows its answer, sends its own (asking for the location) and sets the intervals. */
@RunWith(RobolectricTestRunner::class)
class TelemetryStartTest {
    @Test
    fun aContactBecomesTheCollectorAndItsTelemetryIsRequestedFromTheMap() = StartedApp().use { app ->
        app.skipOnboarding()
        val peer = Peer().known()
        val peerHash = peer.destination.hexHash
        val screen = app.openChatWith(peerHash, "Bob").screen
        screen.click("Use as telemetry collector")
        screen.click("Allow telemetry requests")
        val preferences = (app.app.component.settingsRepository.get() as SettingsRepository).getPreferences()
        // The switch is stored in the background, so the test waits until the allowed-requester
        // set read from preferences is exactly this peer's hash.
        screen.awaitUntil { TelemetryParser.AllowedRequesters(preferences).current == setOf(peerHash) }

        // Going back from the chat returns to the screen that carries the Map tab.
        app.controller.get().onBackPressedDispatcher.onBackPressed()
        screen.awaitUntil { "Map" in screen.texts() }
        screen.click("Map")
        screen.awaitUntil { "Telemetry collector: $peerHash" in screen.texts() }
        screen.type("Request interval (seconds)", "600")
        screen.type("Send interval (seconds)", "300")
        screen.click("Request telemetry")
        screen.awaitUntil { peer.inbox.isNotEmpty() }
        // The wait above already saw a message, so the one-second poll returns at once; the !!
        // fails the test if the inbox were empty.
        val request = peer.inbox.poll(1, TimeUnit.SECONDS)!!
        assertEquals(listOf(mapOf("cmd" to "get_telemetry")), request.fields[TelemetryParser.FIELD_COMMANDS])
        // The peer answers with what it collected (a stream): its location becomes a marker on the map.
        val own = Destination.create(Identity.recall(request.sourceHash)!!, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery")
        val packed = TelemetryParser.pack(JSONObject().put("lat", 48.85).put("lng", 2.35))
        // Each stream entry is the source hash, a time in seconds (the milliseconds divided by
        // 1000) and the packed telemetry.
        val stream = listOf(listOf(peer.destination.hash, System.currentTimeMillis() / 1000, packed))
        peer.router.handleOutbound(LXMessage(own, peer.destination, "", "", mapOf(TelemetryParser.FIELD_TELEMETRY_STREAM to stream)))
        screen.awaitUntil { "Bob" in screen.texts() }
        // Sending asks for the location first (ActionDispatcher 23); allowed, this device's location goes to the collector.
        screen.click("Send telemetry")
        // Robolectric records the last permission request on the activity's shadow, so this waits
        // until fine location was asked for.
        screen.awaitUntil { shadowOf(app.controller.get()).lastRequestedPermission?.requestedPermissions?.contains("android.permission.ACCESS_FINE_LOCATION") == true }
        shadowOf(app.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        val locations = shadowOf(app.app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.5; longitude = 13.4 })
        // This second tap, made after the grant and the faked fix, is the one that sends.
        screen.click("Send telemetry")
        screen.awaitUntil { peer.inbox.any { TelemetryParser.FIELD_TELEMETRY in it.fields } }
        val settings = whileMainLooperTurns { SettingsProvider.dataStore(app.app).data.first() }
        // Both intervals typed on the Map tab are persisted as whole seconds under these keys.
        assertEquals(600, settings[intPreferencesKey("telemetry_request_interval_seconds")])
        assertEquals(300, settings[intPreferencesKey("telemetry_send_interval_seconds")])
        peer.router.stop()
    }
}
