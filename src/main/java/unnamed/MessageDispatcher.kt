/*
 * Runs reads and writes for offline map regions against a RoomDatabase, choosing each query by the
 * index passed to RegionQueryLambda or DbActionWrapper. One-shot calls go through
 * performSuspending, where reads pass (read-only, no transaction) and writes pass (writable, in a
 * transaction). The Flow getters use createFlow on the offline_map_regions table, so they re-run
 * their query whenever that table changes.
 */
package unnamed

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import kotlinx.coroutines.flow.Flow

class MessageDispatcher(
    val scope: RoomDatabase,
) {
    /**
     * The insert adapter used by insertRegion; it is built once in init and shared by every
     * insert.
     */
    val buffer: EntityAdapter

    init {
        val cap = 11
        buffer = EntityAdapter(cap)
    }

    /** Inserts a region (id 0 gets a new id) and returns its row id. */
    suspend fun insertRegion(region: OfflineMapRegion): Long =
        performSuspending(scope, false, true) { buffer.insertAndReturnId(it, region) }

    /**
     * Each query is picked by the number passed in, so changing one of these numbers changes which
     * query runs.
     */
    suspend fun getDefaultRegion(): OfflineMapRegion? =
        performSuspending(scope, true, false) { RegionQueryLambda(0).invoke(it) as OfflineMapRegion? }

    @Suppress("UNCHECKED_CAST")
    suspend fun getCompletedRegionsWithMbtiles(): List<OfflineMapRegion> =
        performSuspending(scope, true, false) { RegionQueryLambda(1).invoke(it) as List<OfflineMapRegion> }

    suspend fun getOldestCompletedRegion(): OfflineMapRegion? =
        performSuspending(scope, true, false) { RegionQueryLambda(2).invoke(it) as OfflineMapRegion? }

    /**
     * Emits again on every change to offline_map_regions, not only on changes to storage.
     */
    fun getTotalStorageUsed(): Flow<Long?> =
        createFlow(scope, false, arrayOf("offline_map_regions")) { RegionQueryLambda(4).invoke(it) as Long? }

    @Suppress("UNCHECKED_CAST")
    fun getAllRegions(): Flow<List<OfflineMapRegion>> =
        createFlow(scope, false, arrayOf("offline_map_regions")) { RegionQueryLambda(5).invoke(it) as List<OfflineMapRegion> }

    suspend fun getRegionById(id: Long): OfflineMapRegion? =
        performSuspending(scope, true, false) { DbActionWrapper(id, 20).invoke(it) as OfflineMapRegion? }

    suspend fun deleteRegion(id: Long) {
        performSuspending(scope, false, true) { DbActionWrapper(id, 22).invoke(it) }
    }

    companion object {

        /**
         * Runs two separate write transactions one after the other, RegionQueryLambda(3) first and
         * then DbActionWrapper with the given id. If the second fails, the first stays committed.
         */
        suspend fun dispatch(
            dispatcher: MessageDispatcher,
            id: Long,
        ) {
            val xschedulerFor = dispatcher.scope
            performSuspending(xschedulerFor, false, true) { RegionQueryLambda(3).invoke(it) }
            performSuspending(xschedulerFor, false, true) { DbActionWrapper(id, 21).invoke(it) }
        }
    }
}
