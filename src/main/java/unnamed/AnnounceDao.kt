/*
 * Reads and writes the announces table through Room's SQLite driver calls. Writes go through an
 * INSERT OR REPLACE adapter whose bind positions must follow its column list. Reads prepare a
 * statement, bind it, step it and close it in a finally block. The purge is handed to
 * DbActionWrapper kind 1 inside a write transaction. The top propagation nodes come as a flow that
 * Room re-runs when the announces table changes. readAnnounce maps columns by name, so the
 * list-item reader can reuse it on rows that carry extra columns.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/** DAO of announces. The purge stands in DbActionWrapper case 1. */
class AnnounceDao(@JvmField val database: RoomDatabase) : StorageRoot {
    private val __insertAdapterOfAnnounceRecord = object : EntityInsertAdapter<AnnounceRecord>() {
        // bind fills the sixteen placeholders by position, so a column added to this list needs
        // its bind call at the same index.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `announces` (`destinationHash`,`peerName`,`publicKey`,`appData`,`hops`,`lastSeenTimestamp`,`nodeType`,`receivingInterface`,`receivingInterfaceType`,`aspect`,`isFavorite`,`favoritedTimestamp`,`stampCost`,`stampCostFlexibility`,`peeringCost`,`propagationTransferLimitKb`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Indices are 1-based: the Ints are widened to Long, the Boolean is stored as 1 or 0, and
        // each nullable field binds SQL NULL when it is null.
        override fun bind(statement: SQLiteStatement, entity: AnnounceRecord) {
            statement.bindText(1, entity.destinationHash)
            statement.bindText(2, entity.peerName)
            statement.bindBlob(3, entity.publicKey)
            // The bind call returns Unit, which is not null, so the elvis branch runs only when
            // appData itself is null.
            entity.appData?.let { statement.bindBlob(4, it) } ?: statement.bindNull(4)
            statement.bindLong(5, entity.hops.toLong())
            statement.bindLong(6, entity.lastSeenTimestamp)
            statement.bindText(7, entity.nodeType)
            entity.receivingInterface?.let { statement.bindText(8, it) } ?: statement.bindNull(8)
            entity.receivingInterfaceType?.let { statement.bindText(9, it) } ?: statement.bindNull(9)
            entity.aspect?.let { statement.bindText(10, it) } ?: statement.bindNull(10)
            // readAnnounce reads any nonzero value back as true.
            statement.bindLong(11, if (entity.isFavorite) 1L else 0L)
            entity.favoritedTimestamp?.let { statement.bindLong(12, it) } ?: statement.bindNull(12)
            entity.stampCost?.let { statement.bindLong(13, it.toLong()) } ?: statement.bindNull(13)
            entity.stampCostFlexibility?.let { statement.bindLong(14, it.toLong()) } ?: statement.bindNull(14)
            entity.peeringCost?.let { statement.bindLong(15, it.toLong()) } ?: statement.bindNull(15)
            entity.propagationTransferLimitKb?.let { statement.bindLong(16, it.toLong()) } ?: statement.bindNull(16)
        }
    }

    /** Records a heard announce, replacing the row of the same destination. */
    suspend fun upsertAnnounce(announce: AnnounceRecord) = performSuspending(database, false, true) {
        // it is the connection Room hands the block inside the write transaction.
        __insertAdapterOfAnnounceRecord.insert(it, announce)
    }

    /**
     * Read-only and outside a transaction; only the first matching row is read, and null comes
     * back when none matches.
     */
    suspend fun getAnnounce(destinationHash: String): AnnounceRecord? = performSuspending(database, true, false) {
        val _stmt = it.prepare("SELECT * FROM announces WHERE destinationHash = ?")
        try {
            _stmt.bindText(1, destinationHash)
            // step() returns false when the query yields no row, which gives the null result.
            if (_stmt.step()) readAnnounce(_stmt) else null
        } finally {
            // The close in finally releases the statement even when binding or reading throws.
            _stmt.close()
        }
    }

    /**
     * Deletes announces last seen before the cutoff, keeping favourites and contacts; returns the
     * number of rows deleted.
     */
    suspend fun deleteAnnouncesOlderThan(cutoff: Long): Int = performSuspending(database, false, true) {
        // The wrapper's result is cast to Int, so any other result type throws ClassCastException
        // here.
        DbActionWrapper(cutoff, 1).invoke(it) as Int
    }

    /**
     * The flow is keyed on the announces table, so each write to it re-runs the query and emits a
     * fresh list. For example, with limit 2 and nodes at 1, 1 and 3 hops, it emits the two 1-hop
     * nodes, the more recently seen one first.
     */
    override fun getTopPropagationNodes(limit: Int): Flow<List<PropagationNodeEntity>> =
        createFlow(database, false, arrayOf("announces")) {
            val _stmt = it.prepare(
                "SELECT destinationHash, peerName, hops, lastSeenTimestamp FROM announces WHERE nodeType = 'PROPAGATION_NODE' ORDER BY hops ASC, lastSeenTimestamp DESC LIMIT ?",
            )
            try {
                _stmt.bindLong(1, limit.toLong())
                val nodes = ArrayList<PropagationNodeEntity>()
                while (_stmt.step()) {
                    // Columns are read by position in the SELECT's order: hash, name, hops, last
                    // seen.
                    nodes.add(PropagationNodeEntity(_stmt.getText(0), _stmt.getText(1), _stmt.getLong(2).toInt(), _stmt.getLong(3)))
                }
                nodes
            } finally {
                _stmt.close()
            }
        }

    /**
     * getColumnIndexOrThrow looks each column up by name and throws if it is absent. The row's
     * column order therefore does not matter, but every column named here must be selected.
     */
    private fun readAnnounce(stmt: SQLiteStatement): AnnounceRecord {
        fun col(name: String) = getColumnIndexOrThrow(stmt, name)
        // A NULL column gives null here, where a bare getLong would give 0.
        fun intOrNull(index: Int) = if (stmt.isNull(index)) null else stmt.getLong(index).toInt()
        // The nullable columns' indices are kept so that the null check and the read use the same
        // index.
        val appData = col("appData")
        val receivingInterface = col("receivingInterface")
        val receivingInterfaceType = col("receivingInterfaceType")
        val aspect = col("aspect")
        val favoritedTimestamp = col("favoritedTimestamp")
        return AnnounceRecord(
            stmt.getText(col("destinationHash")),
            stmt.getText(col("peerName")),
            stmt.getBlob(col("publicKey")),
            if (stmt.isNull(appData)) null else stmt.getBlob(appData),
            stmt.getLong(col("hops")).toInt(),
            stmt.getLong(col("lastSeenTimestamp")),
            stmt.getText(col("nodeType")),
            if (stmt.isNull(receivingInterface)) null else stmt.getText(receivingInterface),
            if (stmt.isNull(receivingInterfaceType)) null else stmt.getText(receivingInterfaceType),
            if (stmt.isNull(aspect)) null else stmt.getText(aspect),
            stmt.getLong(col("isFavorite")).toInt() != 0,
            if (stmt.isNull(favoritedTimestamp)) null else stmt.getLong(favoritedTimestamp),
            intOrNull(col("stampCost")),
            intOrNull(col("stampCostFlexibility")),
            intOrNull(col("peeringCost")),
            intOrNull(col("propagationTransferLimitKb")),
        )
    }

    /** A row of the announce list pages (QueryFlow): the announce with its peer icon columns. */
    internal fun readAnnounceListItem(stmt: SQLiteStatement): AnnounceListItem {
        // The icon columns are nullable texts, but the name lookup still throws if the query does
        // not select them.
        fun text(name: String) = getColumnIndexOrThrow(stmt, name).let { if (stmt.isNull(it)) null else stmt.getText(it) }
        return AnnounceListItem(readAnnounce(stmt), text("iconName"), text("iconForegroundColor"), text("iconBackgroundColor"))
    }
}
