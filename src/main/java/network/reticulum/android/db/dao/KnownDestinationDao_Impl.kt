/*
 * Implements the known-destination DAO by hand over Room's blocking connection helpers. Both
 * entity queries go through the private read, which prepares the SQL, binds the hash only when one
 * is given, and maps every row. getByHash keeps just the first of those rows. The upsert uses
 * INSERT OR REPLACE, so each destination_hash holds a single row, the one written last.
 */
package network.reticulum.android.db.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import network.reticulum.android.db.entity.KnownDestinationEntity

class KnownDestinationDao_Impl(private val __db: RoomDatabase) : KnownDestinationDao {
    /**
     * firstOrNull turns an empty result into null when no destination has this hash.
     */
    override fun getByHash(hash: ByteArray): KnownDestinationEntity? = performBlocking(__db, true, false) {
        read(it, "SELECT * FROM known_destinations WHERE destination_hash = ?", hash).firstOrNull()
    }

    override fun upsert(destination: KnownDestinationEntity) {
        performBlocking(__db, false, true) {
            val _stmt = it.prepare("INSERT OR REPLACE INTO known_destinations (destination_hash, packet_hash, public_key, app_data, last_seen) VALUES (?, ?, ?, ?, ?)")
            try {
                _stmt.bindBlob(1, destination.destinationHash)
                _stmt.bindBlob(2, destination.packetHash)
                _stmt.bindBlob(3, destination.publicKey)
                // A null appData is stored as SQL NULL, which read turns back into null through
                // isNull.
                destination.appData?.let { data -> _stmt.bindBlob(4, data) } ?: _stmt.bindNull(4)
                _stmt.bindLong(5, destination.lastSeen)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun getAll(): List<KnownDestinationEntity> = performBlocking(__db, true, false) {
        // Passing null leaves the statement with nothing bound, matching this query's lack of a
        // placeholder.
        read(it, "SELECT * FROM known_destinations", null)
    }

    override fun count(): Int = performBlocking(__db, true, false) {
        val _stmt = it.prepare("SELECT COUNT(*) FROM known_destinations")
        try {
            // COUNT(*) returns one row, so the 0 branch covers only a statement that returns none.
            // The Long count is narrowed to Int.
            if (_stmt.step()) _stmt.getLong(0).toInt() else 0
        } finally {
            _stmt.close()
        }
    }

    /**
     * hash must be non-null exactly when sql has a single ? placeholder. The statement is closed
     * in finally even when a column is missing, since getColumnIndexOrThrow throws in that case.
     */
    private fun read(connection: SQLiteConnection, sql: String, hash: ByteArray?): List<KnownDestinationEntity> {
        val _stmt = connection.prepare(sql)
        try {
            hash?.let { _stmt.bindBlob(1, it) }
            // Column positions are looked up once by name before the loop, so SELECT * maps
            // correctly whatever the column order.
            val destinationHash = getColumnIndexOrThrow(_stmt, "destination_hash")
            val packetHash = getColumnIndexOrThrow(_stmt, "packet_hash")
            val publicKey = getColumnIndexOrThrow(_stmt, "public_key")
            val appData = getColumnIndexOrThrow(_stmt, "app_data")
            val lastSeen = getColumnIndexOrThrow(_stmt, "last_seen")
            val result = ArrayList<KnownDestinationEntity>()
            while (_stmt.step()) {
                result.add(
                    KnownDestinationEntity(
                        _stmt.getBlob(destinationHash), _stmt.getBlob(packetHash), _stmt.getBlob(publicKey),
                        if (_stmt.isNull(appData)) null else _stmt.getBlob(appData), _stmt.getLong(lastSeen),
                    ),
                )
            }
            return result
        } finally {
            _stmt.close()
        }
    }
}
