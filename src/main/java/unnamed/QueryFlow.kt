package unnamed

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.performSuspending

/**
 * Pages of the announce list (ActionDispatcher 1). The four filter variants differ only in their
 * query and binder, so every [variant] reads its rows the same way.
 */
class QueryFlow(
    sourceQuery: RoomRawQuery,
    private val dao: AnnounceDao,
    db: RoomDatabase,
    tables: Array<String>,
    @Suppress("unused") private val variant: Int,
) : LimitOffsetPagingSource<AnnounceListItem>(sourceQuery, db, *tables) {
    override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<AnnounceListItem> =
        performSuspending(db, true, false) { connection ->
            val statement = connection.prepare(limitOffsetQuery.sql)
            try {
                limitOffsetQuery.getBindingFunction().invoke(statement)
                val rows = ArrayList<AnnounceListItem>()
                while (statement.step()) {
                    rows.add(dao.readAnnounceListItem(statement))
                }
                rows
            } finally {
                statement.close()
            }
        }
}
