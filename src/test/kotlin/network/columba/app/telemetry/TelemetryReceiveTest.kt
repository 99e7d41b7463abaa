/*
 * Feeds LXMF messages straight into processIncomingMessage over a native protocol, with the
 * collector switch written to the cross-process preferences beforehand. With the switch on, packed
 * telemetry from a sender is kept under that sender's hex hash, and its millisecond time stamp is
 * stored as seconds. With the switch off, nothing is kept. A third test allows a requester and
 * sends a get_telemetry request; the single entry of the reply stream must name the earlier
 * sender.
 */
package network.columba.app.telemetry

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import network.columba.app.Peer
import network.reticulum.Reticulum
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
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
import unnamed.NativeReticulumProtocol
import unnamed.TelemetryParser
import unnamed.processIncomingMessage
import unnamed.toHex

@RunWith(RobolectricTestRunner::class)
class TelemetryReceiveTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @After fun stop() {
        Reticulum.stop()
    }

    /**
     * A fresh identity on each call, so every message gets its own sender hash.
     */
    private fun delivery() =
        Destination.create(Identity.create(), DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery")

    /** Telemetry as the senders pack it (field 2), received by the message path with the collector on or off. */
    private fun receive(collectorOn: Boolean): Pair<NativeReticulumProtocol, String> {
        // commit writes synchronously, so the switch is stored before the protocol reads it.
        ctx.getSharedPreferences("cross_process_settings", 4).edit().putBoolean("telemetry_collector_enabled", collectorOn).commit()
        val protocol = NativeReticulumProtocol(ctx)
        // The ts value is in milliseconds: 12_345_000 is expected back as 12_345 seconds.
        val packed = TelemetryParser.pack(JSONObject().put("ts", 12_345_000L).put("lat", 52.5).put("lng", 13.4))
        val source = delivery()
        // The first destination receives the message; the second is the sender, whose hex hash
        // keys what is kept.
        runBlocking { processIncomingMessage(LXMessage(delivery(), source, "", "", mapOf(2 to packed)), protocol) }
        return protocol to source.hash.toHex()
    }

    @Test fun aCollectorKeepsThePackedTelemetryItReceivesUnderItsSourceInSeconds() {
        val (protocol, source) = receive(collectorOn = true)
        // Looked up under the sender's hex hash that receive returns.
        val stored = protocol.telemetryParser().collectedTelemetry[source]!!
        assertEquals(12_345L, stored.timestamp)
        assertEquals(52.5, TelemetryParser.unpack(stored.packed)!!.getDouble("lat"), 0.0)
    }

    @Test fun withTheCollectorOffNothingIsKept() {
        val (protocol, _) = receive(collectorOn = false)
        assertTrue(protocol.telemetryParser().collectedTelemetry.isEmpty())
    }

    /** A collector answers an allowed requester's telemetry request with what it keeps, as a stream (field 3). */
    @Test fun aCollectorAnswersAnAllowedRequesterWithAStream() {
        val requester = Peer().known()
        ctx.getSharedPreferences("cross_process_settings", 4).edit()
            .putStringSet(TelemetryParser.ALLOWED_REQUESTERS, setOf(requester.destination.hexHash)).commit()
        // The telemetry is received first, because it is what the reply must carry.
        val (protocol, peer) = receive(collectorOn = true)
        runBlocking {
            // The stack is started only here, because answering sends a message to the requester.
            protocol.start().getOrThrow()
            val request = mapOf(9 to listOf(mapOf("cmd" to "get_telemetry")))
            processIncomingMessage(LXMessage(delivery(), requester.destination, "", "", request), protocol)
        }

        val reply = requester.inbox.poll(10, TimeUnit.SECONDS)!!
        val entry = (reply.fields[TelemetryParser.FIELD_TELEMETRY_STREAM] as List<*>).single() as List<*>
        // The single stream entry starts with the hash of the sender whose telemetry was kept.
        assertEquals(peer, (entry[0] as ByteArray).toHex())
    }
}
