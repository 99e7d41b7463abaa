/*
 * Checks, under Robolectric, that two NearbyConnectionsClient instances in one process see each
 * other. The advertiser's name reaches the discoverer's onEndpointFound, and stopping the
 * advertiser reports that same endpoint through onEndpointLost. The callbacks arrive through the
 * main looper, so each phase idles it before asserting. Endpoint ids come from the client, and the
 * test compares them only with each other.
 */
package network.columba.app.nearby

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.nearby.connection.AdvertisingOptions
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
import com.google.android.gms.nearby.connection.ConnectionResolution
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo
import com.google.android.gms.nearby.connection.DiscoveryOptions
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.NearbyConnectionsClient

/** One phone advertises, another discovers it, and loses it when the first stops. */
@RunWith(RobolectricTestRunner::class)
class NearbyTransportTest {
    /**
     * Each call builds a new client on the application context, so advertiser and discoverer are
     * separate instances.
     */
    private fun client() = NearbyConnectionsClient(ApplicationProvider.getApplicationContext<Application>(),
        NearbyConnectionsClient.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS)

    @Test
    fun advertiseDiscoverAndStop() {
        // Keyed by endpoint id, so a repeated onEndpointFound for the same id replaces its entry
        // instead of adding a second one; the values are the advertised names.
        val seen = mutableMapOf<String, String>()
        val lost = mutableListOf<String>()
        val advertiser = client()
        val discoverer = client()
        // The lifecycle callbacks are empty because the test never requests a connection.
        advertiser.startAdvertising("rns-0a1b", object : ConnectionLifecycleCallback() {
            override fun onConnectionInitiated(endpointId: String, connectionInfo: ConnectionInfo) {}
            override fun onConnectionResult(endpointId: String, resolution: ConnectionResolution) {}
            override fun onDisconnected(endpointId: String) {}
        }, AdvertisingOptions.Builder().build())
        discoverer.startDiscovery(object : EndpointDiscoveryCallback() {
            override fun onEndpointFound(endpointId: String, info: DiscoveredEndpointInfo) { seen[endpointId] = info.endpointName }
            override fun onEndpointLost(endpointId: String) { lost.add(endpointId) }
        }, DiscoveryOptions.Builder().build())
        // Runs the posted discovery callbacks so that seen is filled before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("rns-0a1b"), seen.values.toList())

        advertiser.stopAllEndpoints()
        shadowOf(Looper.getMainLooper()).idle()
        // Every found id, in the same order, must be reported lost exactly once; an extra or
        // missing loss makes the lists differ.
        assertEquals(seen.keys.toList(), lost)
        discoverer.stopAllEndpoints()
    }
}
