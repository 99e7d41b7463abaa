package network.columba.app.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegateMarker
import unnamed.CoordinateCacheDao
import unnamed.CoordinateCacheDaoImpl
import unnamed.OpenDelegate

/**
 * Geocoded coordinates of address searches, kept apart from the columba_database schema. Built in
 * code (Room's factory form), so it needs no generated _Impl class.
 */
class CoordinateCacheDatabase : RoomDatabase() {
    val coordinateCacheDao: CoordinateCacheDao by lazy { CoordinateCacheDaoImpl(this) }

    override fun createOpenDelegate(): RoomOpenDelegateMarker = Schema(this)

    override fun createInvalidationTracker() = InvalidationTracker(this, "coordinate_cache")

    override fun clearAllTables() = performClear(false, "coordinate_cache")

    // The key is the search text lowercased by CoordinateCache.
    private class Schema(db: RoomDatabase) : OpenDelegate(db, 1, "coordinate-cache-schema-1") {
        override fun tables() = arrayOf(
            arrayOf(
                "coordinate_cache", "query TEXT NOT NULL PK", "latitude REAL NOT NULL",
                "longitude REAL NOT NULL", "cachedAt INTEGER NOT NULL",
            ),
        )
    }
}
