/*
 * Reads and writes the received_locations table through Room's performSuspending. Inserts replace
 * a row that has the same id. The reader returns each sender's newest row. Deletes either remove
 * one sender's rows or run the expiry purge through DbActionWrapper. The static reader is also
 * what RelayConfig index 9 calls with a connection.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/** DAO of received_locations. The purge of expired rows stands in DbActionWrapper case 25. */
class ReceivedLocationDao(@JvmField val database: RoomDatabase) {
    private val __insertAdapterOfReceivedLocation = object : EntityInsertAdapter<ReceivedLocation>() {
        // INSERT OR REPLACE overwrites a row whose id already exists, and nullif(?, 0) turns an id
        // of 0 into NULL so the database assigns the id; for example, id 0 gets a new id while id
        // 5 replaces row 5.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `received_locations` (`id`,`senderHash`,`latitude`,`longitude`,`accuracy`,`timestamp`,`expiresAt`,`receivedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: ReceivedLocation) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.senderHash)
            statement.bindDouble(3, entity.latitude)
            statement.bindDouble(4, entity.longitude)
            // The Float accuracy is stored as a double, and readLatestLocations narrows it back
            // with toFloat.
            statement.bindDouble(5, entity.accuracy.toDouble())
            statement.bindLong(6, entity.timestamp)
            // A null expiry is bound as SQL NULL, which the reader turns back into null.
            entity.expiresAt?.let { statement.bindLong(7, it) } ?: statement.bindNull(7)
            statement.bindLong(8, entity.receivedAt)
        }
    }

    /**
     * Runs as a writable transaction and returns the row id that insertAndReturnId reports.
     */
    suspend fun insertLocation(location: ReceivedLocation): Long = performSuspending(database, false, true) {
        __insertAdapterOfReceivedLocation.insertAndReturnId(it, location)
    }

    /** The newest location of each sender, newest first. */
    suspend fun getLatestLocations(): List<ReceivedLocation> = performSuspending(database, true, false) { readLatestLocations(it) }

    /** Deletes the locations whose expiresAt is before now; rows without an expiry stay. */
    suspend fun deleteExpiredLocations(now: Long) {
        // Runs in a writable transaction like the other writes.
        performSuspending(database, false, true) { DbActionWrapper(now, 25).invoke(it) }
    }

    /** Deletes every location the sender shared (its marker on the map). */
    suspend fun deleteLocationsFrom(senderHash: String) {
        performSuspending(database, false, true) {
            val stmt = it.prepare("DELETE FROM received_locations WHERE senderHash = ?")
            try {
                stmt.bindText(1, senderHash)
                // One step runs the DELETE; a sender with no rows deletes nothing.
                stmt.step()
            } finally {
                stmt.close()
            }
        }
    }

    companion object {
        /** The newest location of each sender, newest first (also the map's observed query). */
        @JvmStatic
        fun readLatestLocations(connection: SQLiteConnection): List<ReceivedLocation> {
            // The correlated subquery keeps rows whose timestamp equals their sender's maximum, so
            // a sender with rows at 100 and 200 yields only the 200 row; two rows tied at the
            // maximum both come back.
            val _stmt = connection.prepare(
                "SELECT * FROM received_locations r WHERE timestamp = (SELECT MAX(timestamp) FROM received_locations WHERE senderHash = r.senderHash) ORDER BY timestamp DESC",
            )
            try {
                // Column positions are looked up once by name before the loop, and a missing
                // column throws.
                val id = getColumnIndexOrThrow(_stmt, "id")
                val senderHash = getColumnIndexOrThrow(_stmt, "senderHash")
                val latitude = getColumnIndexOrThrow(_stmt, "latitude")
                val longitude = getColumnIndexOrThrow(_stmt, "longitude")
                val accuracy = getColumnIndexOrThrow(_stmt, "accuracy")
                val timestamp = getColumnIndexOrThrow(_stmt, "timestamp")
                val expiresAt = getColumnIndexOrThrow(_stmt, "expiresAt")
                val receivedAt = getColumnIndexOrThrow(_stmt, "receivedAt")
                val result = ArrayList<ReceivedLocation>()
                // Each step yields one row until the result is exhausted; an empty table returns
                // an empty list.
                while (_stmt.step()) {
                    result.add(
                        ReceivedLocation(
                            _stmt.getLong(id), _stmt.getText(senderHash), _stmt.getDouble(latitude),
                            _stmt.getDouble(longitude), _stmt.getDouble(accuracy).toFloat(), _stmt.getLong(timestamp),
                            if (_stmt.isNull(expiresAt)) null else _stmt.getLong(expiresAt), _stmt.getLong(receivedAt),
                        ),
                    )
                }
                return result
            } finally {
                // Closing in finally releases the statement even when reading a row throws.
                _stmt.close()
            }
        }
    }
}
