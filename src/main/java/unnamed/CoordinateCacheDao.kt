package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending

/** A row of coordinate_cache: where a search text was found, and when. */
data class CachedCoordinates(
    @JvmField val query: String,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val cachedAt: Long,
)

/** DAO of coordinate_cache. Lookups stand in KeyedQuery case 12, read by CoordinateCache. */
interface CoordinateCacheDao {
    suspend fun insert(entry: CachedCoordinates)
}

class CoordinateCacheDaoImpl(@JvmField val database: RoomDatabase) : CoordinateCacheDao {
    override suspend fun insert(entry: CachedCoordinates) {
        performSuspending(database, false, true) {
            val _stmt = it.prepare("INSERT OR REPLACE INTO coordinate_cache (query, latitude, longitude, cachedAt) VALUES (?, ?, ?, ?)")
            try {
                _stmt.bindText(1, entry.query)
                _stmt.bindDouble(2, entry.latitude)
                _stmt.bindDouble(3, entry.longitude)
                _stmt.bindLong(4, entry.cachedAt)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }
}
