/*
 * Drives location sharing end to end over a real Reticulum stack. The backend protocol starts, a
 * Peer joins, Robolectric's LocationManager shadow supplies a GPS fix, and the manager is built by
 * its generated factory. The outgoing half checks the telemetry that reaches the peer's inbox. The
 * incoming half has the peer send packed telemetry back and waits for the manager's updates flow
 * to show it. The scope and Reticulum are both stopped after each test, so no sharing work or
 * transport outlives it.
 */
package network.columba.app.map

import android.location.Location
import android.location.LocationManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.columba.app.ColumbaApplication
import network.columba.app.Peer
import network.columba.app.data.db.ColumbaDatabase
import network.columba.app.service.LocationSharingManager_Factory
import network.reticulum.Reticulum
import network.reticulum.identity.Identity
import network.reticulum.lxmf.LXMessage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.IdentityRepository
import unnamed.LocationData
import unnamed.NativeReticulumProtocol
import unnamed.SettingsRepository
import unnamed.TelemetryParser
import unnamed.toHex

/** This device's location goes to the peer it is shared with, and the location a peer sends is kept for the map. */
@RunWith(RobolectricTestRunner::class)
class LocationSharingTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication

    /** The manager's work ends with the test, as it would with the app. */
    private val scope = CoroutineScope(Dispatchers.Default)

    @After fun stop() {
        scope.cancel()
        // The static Reticulum.stop() takes down the stack that protocol.start() brought up, so
        // the next test can start its own.
        Reticulum.stop()
    }

    @Test fun theLocationGoesToThePeerAndThePeersLocationIsKept() = runBlocking {
        val protocol = NativeReticulumProtocol(app)
        assertTrue(protocol.start().isSuccess)
        val peer = Peer().known()
        val own = protocol.deliveryDestination!!
        // Remembering this destination's identity lets the peer address the message it sends at
        // the end without waiting for an announce.
        Identity.remember(own.hash, own.identity!!)

        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The latitude of 52.5 set here is the value asserted later on the peer's side.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.5; longitude = 13.4; time = System.currentTimeMillis()
        })

        // Built as the graph builds it (SwitchingProvider 46), over the backend's messaging.
        val dao = (app.component.columbaDatabase.get() as ColumbaDatabase).receivedLocationDao()
        val manager = LocationSharingManager_Factory.newInstance(app, protocol, protocol, dao,
            app.component.settingsRepository.get() as SettingsRepository,
            app.component.identityRepository.get() as IdentityRepository, scope)

        manager.startSharing(listOf(peer.destination.hexHash), mapOf(peer.destination.hexHash to "Peer"), LocationData.ONE_HOUR)
        // poll blocks for up to ten seconds and returns null on timeout, which the !! turns into a
        // test failure.
        val shared = peer.inbox.poll(10, TimeUnit.SECONDS)!!
        val sent = TelemetryParser.unpack(shared.fields[TelemetryParser.FIELD_TELEMETRY] as ByteArray)!!
        assertEquals(52.5, sent.getDouble("lat"), 1e-9)
        // Field 253 carries a JSON string. Only the presence of its expires key is checked, since
        // ONE_HOUR was requested.
        assertTrue(JSONObject(shared.fields[253] as String).has("expires"))

        // The peer packs its own telemetry the same way and hands it to its router, addressed to
        // own, the app's delivery destination.
        val packed = TelemetryParser.pack(JSONObject().put("ts", 1_000L).put("lat", 48.85).put("lng", 2.35))
        peer.router.handleOutbound(LXMessage(own, peer.destination, "", "", mapOf(TelemetryParser.FIELD_TELEMETRY to packed)))
        // first skips any empty lists the flow emits before the message is stored, and single then
        // requires exactly one kept location.
        val kept = withTimeout(10_000) { manager.updates().first { it.isNotEmpty() } }.single()
        assertEquals(peer.destination.hash.toHex(), kept.senderHash)
        assertEquals(48.85, kept.latitude, 1e-9)
    }
}
