/*
 * Checks CoordinateCache's lookup against an in-memory Room database. Rows are written straight
 * through the DAO with chosen ages, then read back through the cache by search text.
 */
package network.columba.app.map

import androidx.room.Room
import kotlinx.coroutines.runBlocking
import network.columba.app.data.db.CoordinateCacheDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.CachedCoordinates
import unnamed.CoordinateCache

@RunWith(RobolectricTestRunner::class)
class CoordinateCacheTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication()) { CoordinateCacheDatabase() }.build()
    private val cache = CoordinateCache(db.coordinateCacheDao)

    @Test fun searchTextIsFoundWhateverItsCaseUntilAnHourHasPassed() = runBlocking {
        val now = System.currentTimeMillis()
        db.coordinateCacheDao.insert(CachedCoordinates("berlin", 52.52, 13.40, now - 60_000L))
        // Paris is one millisecond older than an hour (3,600,000 ms), so it falls just outside the
        // window, while Berlin at one minute old is inside. The stored key is lower case, and the
        // query "Berlin" must still match it.
        db.coordinateCacheDao.insert(CachedCoordinates("paris", 48.85, 2.35, now - 3_600_000L - 1L))
        assertEquals(Pair(52.52, 13.40), cache.getCachedCoordinates("Berlin"))
        assertNull(cache.getCachedCoordinates("Paris"))
        assertNull(cache.getCachedCoordinates("Rome"))
        db.close()
    }
}
