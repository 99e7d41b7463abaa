/*
 * One Robolectric test serves a NativeReticulumProtocol through ServerRnsTelemetry behind a
 * forwarding binder and reads it with a TelemetryClient. This makes every call go through a Proxy
 * and a Parcel. It packs a location under key 2 of an incoming LXMF message's fields and feeds the
 * message to processIncomingMessage. It then expects the client's locationTelemetry to yield the
 * sender's hash and longitude.
 */
package network.columba.app.rns.ipc.server

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import network.columba.app.rns.ipc.IRnsTelemetry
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
import org.robolectric.RuntimeEnvironment
import unnamed.LocationTelemetry
import unnamed.NativeReticulumProtocol
import unnamed.TelemetryClient
import unnamed.TelemetryParser
import unnamed.processIncomingMessage
import unnamed.toHex

/** Across processes: a location the backend reads from a message reaches the UI's observer over a Parcel. */
@RunWith(RobolectricTestRunner::class)
class TelemetryIpcTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Each call creates a fresh identity, so the message's destination and source get different
     * hashes.
     */
    private fun delivery() =
        Destination.create(Identity.create(), DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery")

    @Test
    fun aPeersLocationReachesTheObserver() = runBlocking {
        val protocol = NativeReticulumProtocol(RuntimeEnvironment.getApplication())
        val client = TelemetryClient(IRnsTelemetry.Stub.asInterface(remote(ServerRnsTelemetry(protocol, scope))), scope)
        // Started before any message is sent; first() completes on the first location the client
        // emits.
        val received = scope.async { client.locationTelemetry.first() }
        val source = delivery()
        val packed = TelemetryParser.pack(JSONObject().put("ts", 5_000L).put("lat", 48.85).put("lng", 2.35))
        // The observer registers by a one-way call: the location goes again until it has arrived.
        var location: LocationTelemetry? = null
        // Up to 20 rounds of 250 ms, about five seconds, after which location would still be null
        // and the assertions below would throw.
        repeat(20) {
            if (location == null) {
                processIncomingMessage(LXMessage(delivery(), source, "", "", mapOf(2 to packed)), protocol)
                // Gives null if nothing arrived within 250 ms, but the Deferred keeps waiting, so
                // a later round can still pick up the value.
                location = withTimeoutOrNull(250) { received.await() }
            }
        }
        // The location is attributed to the message's source, compared as the hex of its hash.
        assertEquals(source.hash.toHex(), location!!.sourceHash)
        // The longitude is the packed lng of 2.35, read back after parceling.
        assertEquals(2.35, location!!.longitude, 1e-9)
        scope.cancel()
    }

    // A binder that only forwards transactions, so asInterface gives a Proxy that parcels every call.
    private fun remote(target: Binder): IBinder = object : Binder() {
        // The target's onTransact unpacks the Parcel, so the server sees only what was written to
        // it.
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean =
            target.transact(code, data, reply, flags)
    }
}
