package unnamed

import android.database.sqlite.SQLiteDatabase
import java.io.File
import kotlinx.coroutines.flow.Flow

/** Where a region's tiles came from; stored by name in offline_map_regions.source. */
enum class DownloadSource {
    HTTP,
    IMPORTED,
}

/** The default region as the map centres on it: its middle at its most detailed zoom. */
data class DefaultMapRegion(
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val zoom: Double,
)

/**
 * Offline map regions: their rows (MessageDispatcher) and, for downloaded ones, the map library's
 * region (MapContextHolder). Status moves PENDING, DOWNLOADING, then COMPLETE or ERROR.
 */
class OfflineMapRegionRepository(
    private val dao: MessageDispatcher,
    private val mapContext: MapContextHolder,
) {
    val allRegions: Flow<List<OfflineMapRegion>> get() = dao.getAllRegions()

    val totalStorageUsed: Flow<Long?> get() = dao.getTotalStorageUsed()

    suspend fun getDefaultRegion(): DefaultMapRegion? {
        val region = dao.getDefaultRegion() ?: return null
        return DefaultMapRegion(region.name, region.centerLatitude, region.centerLongitude, region.maxZoom.toDouble())
    }

    suspend fun setDefaultRegion(id: Long) {
        MessageDispatcher.dispatch(dao, id)
    }

    /** Records a region before its download starts, so progress and errors have a row to go to. */
    suspend fun createPendingRegion(
        name: String,
        latitude: Double,
        longitude: Double,
        tileCount: Int,
        minZoom: Int,
        maxZoom: Int,
        source: DownloadSource,
    ): Long = dao.insertRegion(
        OfflineMapRegion(
            0L, name, latitude, longitude, 0, minZoom, maxZoom, "PENDING", null, tileCount, 0L, 0f, null,
            System.currentTimeMillis(), null, source.name, null, null, null, false,
        ),
    )

    suspend fun updateProgress(id: Long, progress: Float, tileVersion: String?) {
        val region = dao.getRegionById(id) ?: return
        dao.insertRegion(region.copy(status = "DOWNLOADING", downloadProgress = progress, tileVersion = tileVersion ?: region.tileVersion))
    }

    suspend fun markComplete(id: Long, sizeBytes: Long, maplibreRegionId: Long?) {
        val region = dao.getRegionById(id) ?: return
        dao.insertRegion(
            region.copy(
                status = "COMPLETE", downloadProgress = 1f, sizeBytes = sizeBytes,
                completedAt = System.currentTimeMillis(), maplibreRegionId = maplibreRegionId,
            ),
        )
    }

    suspend fun markError(id: Long, message: String) {
        val region = dao.getRegionById(id) ?: return
        dao.insertRegion(region.copy(status = "ERROR", errorMessage = message))
    }

    /** Deletes the row, the map library's region and an imported or downloaded .mbtiles file. */
    suspend fun deleteRegion(id: Long) {
        val region = dao.getRegionById(id) ?: return
        region.maplibreRegionId?.let { regionId ->
            // A failed deletion is only logged (DbActionWrapper case 23); the row goes regardless.
            mapContext.deleteRegion(regionId) { deleted -> DbActionWrapper(id, 23).invoke(deleted) }
        }
        region.mbtilesPath?.let { File(it).delete() }
        dao.deleteRegion(id)
    }

    /**
     * Records an .mbtiles file already copied into the app's storage as a complete region. Name,
     * centre and zooms come from the file's metadata table; what it lacks falls back to the file
     * name, 0,0 and zooms 0 to 14.
     */
    suspend fun importMbtiles(file: File): Long {
        val metadata = HashMap<String, String>()
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT name, value FROM metadata", null).use { cursor ->
                while (cursor.moveToNext()) {
                    metadata[cursor.getString(0)] = cursor.getString(1)
                }
            }
        }
        // center is "longitude,latitude[,zoom]"; without it the middle of bounds (west,south,east,north).
        val center = metadata["center"]?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() }
        val bounds = metadata["bounds"]?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() }
        val longitude = center?.getOrNull(0) ?: bounds?.takeIf { it.size == 4 }?.let { (it[0] + it[2]) / 2 } ?: 0.0
        val latitude = center?.getOrNull(1) ?: bounds?.takeIf { it.size == 4 }?.let { (it[1] + it[3]) / 2 } ?: 0.0
        val now = System.currentTimeMillis()
        return dao.insertRegion(
            OfflineMapRegion(
                0L, metadata["name"] ?: file.nameWithoutExtension, latitude, longitude, 0,
                metadata["minzoom"]?.toIntOrNull() ?: 0, metadata["maxzoom"]?.toIntOrNull() ?: 14, "COMPLETE",
                file.path, 0, file.length(), 1f, null, now, now, DownloadSource.IMPORTED.name, null, null, null, false,
            ),
        )
    }
}
