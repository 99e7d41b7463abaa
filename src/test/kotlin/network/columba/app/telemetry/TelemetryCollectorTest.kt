/*
 * Builds the collector manager directly over a started native protocol and a known peer, with no
 * UI. With no address set, a send reports NoCollectorConfigured. Once the peer's hash is set, a
 * send carries the faked GPS location and a request carries the get_telemetry command. After a
 * one-second send interval is set and the manager is enabled, a further location must arrive
 * without being asked for.
 */
package network.columba.app.telemetry

import android.location.Location
import android.location.LocationManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import network.columba.app.Peer
import network.columba.app.service.TelemetryCollectorManager_Factory
import network.columba.app.service.TelemetrySendResult
import network.reticulum.Reticulum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.IdentityRepository
import unnamed.NativeReticulumProtocol
import unnamed.SettingsRepository
import unnamed.TelemetryParser

/** Telemetry sent to the collector, a request for what it collected, and the send interval. */
@RunWith(RobolectricTestRunner::class)
class TelemetryCollectorTest {
    /**
     * The Robolectric application, cast to reach its component graph.
     */
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication

    /** The manager's interval loops end with the test, as they would with the app. */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * The scope is cancelled before the stack is stopped, so the interval loop ends before the
     * stack it sends over goes down.
     */
    @After fun stop() {
        scope.cancel()
        Reticulum.stop()
    }

    @Test fun telemetryGoesToTheCollectorOnDemandAndAtTheInterval() = runBlocking {
        val protocol = NativeReticulumProtocol(app)
        // start returns a Result; getOrThrow fails the test at once if the stack cannot start.
        protocol.start().getOrThrow()
        val collector = Peer().known()
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.5; longitude = 13.4; time = System.currentTimeMillis()
        })

        // Built as the graph builds it (SwitchingProvider 39), over the backend's APIs.
        val manager = TelemetryCollectorManager_Factory.newInstance(app, app.component.settingsRepository.get() as SettingsRepository,
            protocol, protocol, protocol, app.component.identityRepository.get() as IdentityRepository, scope)
        // Checked before setCollectorAddress: with no collector the send returns this result
        // instead of sending anything.
        assertEquals(TelemetrySendResult.NoCollectorConfigured, manager.sendTelemetryNow())
        manager.setCollectorAddress(collector.destination.hexHash)

        assertEquals(TelemetrySendResult.Success, manager.sendTelemetryNow())
        val sent = collector.inbox.poll(10, TimeUnit.SECONDS)!!
        // The longitude of the faked fix, unpacked from the telemetry field's bytes, to within
        // 1e-9.
        assertEquals(13.4, TelemetryParser.unpack(sent.fields[TelemetryParser.FIELD_TELEMETRY] as ByteArray)!!.getDouble("lng"), 1e-9)

        // A request goes to the same collector and must report Success just as a send does.
        assertEquals(TelemetrySendResult.Success, manager.requestTelemetryNow())
        val request = collector.inbox.poll(10, TimeUnit.SECONDS)!!
        assertEquals(listOf(mapOf("cmd" to "get_telemetry")), request.fields[TelemetryParser.FIELD_COMMANDS])

        // While enabled, the location goes out by itself every interval.
        manager.setSendIntervalSeconds(1)
        manager.setEnabled(true)
        // The two earlier messages were already taken from the inbox, so this one can only come
        // from the interval loop, within the ten-second poll.
        val periodic = collector.inbox.poll(10, TimeUnit.SECONDS)!!
        assertEquals(52.5, TelemetryParser.unpack(periodic.fields[TelemetryParser.FIELD_TELEMETRY] as ByteArray)!!.getDouble("lat"), 1e-9)
    }
}
