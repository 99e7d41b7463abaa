/*
 * Fakes a GPS fix through the shadow LocationManager, opens a chat with a known peer and shares
 * the location for 60 minutes. It then reads the message the peer receives: the packed telemetry
 * field must decode to the faked latitude, and field 253 must be JSON that holds an expiry.
 */
package network.columba.app.start

import android.location.Location
import android.location.LocationManager
import network.columba.app.Peer
import network.columba.app.StartedApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.TelemetryParser

/** The user shares the location with a contact from its chat for an hour; the peer receives it with its expiry. */
@RunWith(RobolectricTestRunner::class)
class LocationSharingStartTest {
    @Test
    fun theLocationIsSharedWithAContactFromItsChat() = StartedApp().use { app ->
        val locations = shadowOf(app.app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The fix is stamped with the current time, so it counts as fresh when the share reads the
        // last known location.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.5; longitude = 13.4; time = System.currentTimeMillis()
        })
        app.skipOnboarding()
        val peer = Peer().known()
        val screen = app.openChatWith(peer.destination.hexHash, "Bob").screen
        screen.click("Share location")
        screen.awaitUntil { "For 60 minutes" in screen.texts() }
        screen.click("For 60 minutes")
        screen.awaitUntil { peer.inbox.isNotEmpty() }
        val shared = peer.inbox.poll()!!
        // TelemetryParser.unpack decodes the byte field into JSON, and the 1e-9 delta allows only
        // rounding of 52.5.
        assertEquals(52.5, TelemetryParser.unpack(shared.fields[TelemetryParser.FIELD_TELEMETRY] as ByteArray)!!.getDouble("lat"), 1e-9)
        assertTrue(JSONObject(shared.fields[253] as String).has("expires"))
        // Stops the peer's router before the app's use block closes.
        peer.router.stop()
    }
}
