package unnamed

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The heard announces the peer lists and the contact picker read, through their DAO. */
class AnnounceRepository(val dao: AnnounceDao)

/** The contact picker's source: the merged flow (MergeSettingsFlow 7) reads its repository. */
class ContactHolder(val repository: AnnounceRepository)

/** An announces row read from SELECT * (the columns in table order). */
internal fun readAnnounceRow(s: SQLiteStatement): AnnounceRecord {
    fun intOrNull(i: Int) = if (s.isNull(i)) null else s.getLong(i).toInt()
    fun textOrNull(i: Int) = if (s.isNull(i)) null else s.getText(i)
    return AnnounceRecord(
        s.getText(0), s.getText(1), s.getBlob(2), if (s.isNull(3)) null else s.getBlob(3), s.getLong(4).toInt(), s.getLong(5),
        s.getText(6), textOrNull(7), textOrNull(8), textOrNull(9), s.getLong(10) != 0L,
        if (s.isNull(11)) null else s.getLong(11), intOrNull(12), intOrNull(13), intOrNull(14), intOrNull(15),
    )
}

internal fun readAnnounceRows(connection: SQLiteConnection, sql: String, vararg args: String): List<AnnounceRecord> {
    val _stmt = connection.prepare(sql)
    try {
        args.forEachIndexed { i, arg -> _stmt.bindText(i + 1, arg) }
        val result = mutableListOf<AnnounceRecord>()
        while (_stmt.step()) result.add(readAnnounceRow(_stmt))
        return result
    } finally {
        _stmt.close()
    }
}

/** Observed announce queries, merged into one class; kind 6: every announce, last heard first. */
class AllAnnouncesQuery(private val kind: Int) : (SQLiteConnection) -> List<AnnounceRecord> {
    override fun invoke(connection: SQLiteConnection): List<AnnounceRecord> = when (kind) {
        6 -> readAnnounceRows(connection, "SELECT * FROM announces ORDER BY lastSeenTimestamp DESC")
        else -> throw IllegalArgumentException("No announce query of kind $kind")
    }
}

/** Kind 1: the announces whose name or hash holds the filter text, last heard first. */
class AnnounceSearchQuery(private val filter: String?, private val kind: Int) : (SQLiteConnection) -> List<AnnounceRecord> {
    override fun invoke(connection: SQLiteConnection): List<AnnounceRecord> = when (kind) {
        1 -> readAnnounceRows(
            connection,
            "SELECT * FROM announces WHERE peerName LIKE '%' || ? || '%' OR destinationHash LIKE '%' || ? || '%' ORDER BY lastSeenTimestamp DESC",
            filter.orEmpty(), filter.orEmpty(),
        )
        else -> throw IllegalArgumentException("No announce query of kind $kind")
    }
}

/** The announce lists as the contact picker shows them; kinds 2 (all) and 5 (search) hand the rows on. */
class AnnounceFlow(
    private val rows: Flow<List<AnnounceRecord>>,
    @Suppress("unused") private val repository: AnnounceRepository,
    private val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            2, 5 -> rows.collect { collector.emit(it) }
            else -> throw IllegalArgumentException("No announce flow of kind $kind")
        }
    }
}

/** The DAO under the name AnnounceDeleteCoroutine reads it by. */
val AnnounceRepository.scopeHolder: AnnounceDao get() = dao

/** The DAO's database under the name AnnounceDeleteCoroutine reads it by. */
val AnnounceDao.dispatcher: androidx.room.RoomDatabase get() = database
