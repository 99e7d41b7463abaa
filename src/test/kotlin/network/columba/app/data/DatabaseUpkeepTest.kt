/*
 * Creates ReticulumService under Robolectric and checks the purge that follows, using the database
 * the app graph hands out. Two announces, 31 and 29 days old, and four locations with chosen
 * expiries are written first. The service is then created, and the test polls for up to 15 seconds
 * until the location that expired two hours ago is gone. It then checks which announces and
 * locations remain. The @After hook stops Reticulum.
 */
package network.columba.app.data

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.columba.app.ColumbaApplication
import network.columba.app.data.db.ColumbaDatabase
import network.columba.app.rns.host.ReticulumService
import network.reticulum.Reticulum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AnnounceRecord
import unnamed.ReceivedLocation

/** The backend service's start purges stale announces and expired locations, and keeps the rest. */
@RunWith(RobolectricTestRunner::class)
class DatabaseUpkeepTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication

    @After fun stop() = Reticulum.stop()

    @Test fun serviceStartDropsOldAnnouncesAndLocationsPastTheirGracePeriod() = runBlocking {
        // Taken from the app graph rather than built here, so the rows land in the database
        // instance the graph provides.
        val db = app.component.columbaDatabase.get() as ColumbaDatabase
        val now = System.currentTimeMillis()
        // old must be purged and recent kept.
        for ((hash, daysAgo) in listOf("old" to 31L, "recent" to 29L)) {
            db.announceDao().upsertAnnounce(AnnounceRecord(hash, hash, byteArrayOf(1), null, 1, now - daysAgo * DAY, "PEER",
                null, null, null, false, null, null, null, null, null))
        }
        val locations = db.receivedLocationDao()
        // Expired two hours ago, expired a minute ago (still drawn as expired), not yet expired, no expiry.
        for ((sender, expiresAt) in listOf("gone" to now - 2 * HOUR, "grace" to now - 60_000, "live" to now + HOUR, "open" to null)) {
            locations.insertLocation(ReceivedLocation(0, sender, 52.0, 13.0, 5f, now - HOUR, expiresAt, now - HOUR))
        }

        // Only create() is called, so the purge has to be started from the service's create step.
        Robolectric.buildService(ReticulumService::class.java).create()

        // Polls every 50 ms because the purge runs off the test thread; a purge that never runs
        // ends in a timeout.
        withTimeout(15_000) { while (locations.getLatestLocations().any { it.senderHash == "gone" }) delay(50) }
        // grace expired a minute ago and survives, while gone expired two hours ago and is
        // removed, so the kept grace period lies between those two ages.
        assertEquals(listOf("grace", "live", "open"), locations.getLatestLocations().map { it.senderHash }.sorted())
        assertEquals(listOf(null, "recent"), listOf("old", "recent").map { db.announceDao().getAnnounce(it)?.destinationHash })
    }

    private companion object {
        const val HOUR = 3_600_000L
        const val DAY = 24 * HOUR
    }
}
