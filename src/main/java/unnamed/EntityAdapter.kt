package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

/**
 * Room insert adapters merged into one class; the kind picks the table. Kind 11 inserts
 * offline_map_regions rows (an id of 0 gets a new id).
 */
class EntityAdapter(private val kind: Int) : EntityInsertAdapter<Any>() {
    override fun createQuery(): String = when (kind) {
        11 -> "INSERT OR REPLACE INTO `offline_map_regions` (`id`,`name`,`centerLatitude`,`centerLongitude`,`radiusKm`,`minZoom`,`maxZoom`,`status`,`mbtilesPath`,`tileCount`,`sizeBytes`,`downloadProgress`,`errorMessage`,`createdAt`,`completedAt`,`source`,`tileVersion`,`maplibreRegionId`,`localStylePath`,`isDefault`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> throw IllegalArgumentException("No insert adapter $kind")
    }

    override fun bind(statement: SQLiteStatement, entity: Any) {
        val region = entity as OfflineMapRegion
        statement.bindLong(1, region.id)
        statement.bindText(2, region.name)
        statement.bindDouble(3, region.centerLatitude)
        statement.bindDouble(4, region.centerLongitude)
        statement.bindLong(5, region.radiusKm.toLong())
        statement.bindLong(6, region.minZoom.toLong())
        statement.bindLong(7, region.maxZoom.toLong())
        statement.bindText(8, region.status)
        region.mbtilesPath?.let { statement.bindText(9, it) } ?: statement.bindNull(9)
        statement.bindLong(10, region.tileCount.toLong())
        statement.bindLong(11, region.sizeBytes)
        statement.bindDouble(12, region.downloadProgress.toDouble())
        region.errorMessage?.let { statement.bindText(13, it) } ?: statement.bindNull(13)
        statement.bindLong(14, region.createdAt)
        region.completedAt?.let { statement.bindLong(15, it) } ?: statement.bindNull(15)
        statement.bindText(16, region.source)
        region.tileVersion?.let { statement.bindText(17, it) } ?: statement.bindNull(17)
        region.maplibreRegionId?.let { statement.bindLong(18, it) } ?: statement.bindNull(18)
        region.localStylePath?.let { statement.bindText(19, it) } ?: statement.bindNull(19)
        statement.bindLong(20, if (region.isDefault) 1L else 0L)
    }
}
