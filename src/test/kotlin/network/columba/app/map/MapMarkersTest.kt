/*
 * Exercises MapMarkers.build as a pure function over a fixed clock. Received locations, announce
 * lookups and contact names go in, and one marker per sender comes out.
 */
package network.columba.app.map

import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.ExpiryState
import unnamed.MapAnnounceLookup
import unnamed.MapMarkers
import unnamed.ReceivedLocation

class MapMarkersTest {
    private val now = 10_000_000L

    /**
     * Only sender, timestamp and expiry vary between rows. The other values are fixed, and
     * timestamp is passed twice.
     */
    private fun at(sender: String, timestamp: Long, expiresAt: Long?) =
        ReceivedLocation(0L, sender, 52.0, 13.0, 5f, timestamp, expiresAt, timestamp)

    @Test fun onePerPeerFromItsNewestLocationNamedByContactThenAnnounceAndExpiredOnesLeftOut() {
        // aa11 appears twice, so only its newer point should survive. dd44 expired more than
        // GRACE_PERIOD_MS ago and is dropped. cc33 expired one second ago and stays in the grace
        // period.
        val locations = listOf(
            at("aa11", now - 60_000L, null), at("aa11", now - 1_000L, null),
            at("bb22", now - MapMarkers.STALE_AFTER_MS, null),
            at("cc33", now - 2_000L, now - 1_000L),
            at("dd44", now - MapMarkers.GRACE_PERIOD_MS - 2_000L, now - MapMarkers.GRACE_PERIOD_MS),
            at("ee55ee55ee", now, null),
        )
        val announces = listOf(
            MapAnnounceLookup("aa11", "Alice", byteArrayOf(1), "face", "ffffff", "000000"),
            MapAnnounceLookup("bb22", "Bob", byteArrayOf(2), null, null, null),
        )
        val markers = MapMarkers.build(locations, announces, mapOf("bb22" to "Bobby"), now).associateBy { it.destinationHash }
        assertEquals(setOf("aa11", "bb22", "cc33", "ee55ee55ee"), markers.keys)
        assertEquals(now - 1_000L, markers.getValue("aa11").timestamp)
        // Names are resolved in order: contacts first (Bobby over Bob), then announces, then the
        // hash cut to eight characters. cc33 is shorter than eight, so it stays whole.
        assertEquals(listOf("Alice", "Bobby", "cc33", "ee55ee55"), listOf("aa11", "bb22", "cc33", "ee55ee55ee").map { markers.getValue(it).name })
        assertEquals("face", markers.getValue("aa11").iconName)
        assertEquals(
            listOf(ExpiryState.FRESH, ExpiryState.STALE, ExpiryState.EXPIRED_GRACE_PERIOD),
            listOf("aa11", "bb22", "cc33").map { markers.getValue(it).expiryState },
        )
    }
}
