/*
 * Reads and writes the contacts table with hand-written SQL over a Room database, with every query
 * keyed by the owning identity's hash. Reads are Flows built with createFlow on the contacts
 * table, so they run again when that table changes. Writes run through performSuspending as
 * read-write transactions. Both read queries that return rows share readContacts to bind arguments
 * and map rows, and the single-statement string writes share write.
 */
package unnamed

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow

/**
 * DAO of contacts. The update of a contact's key and status stands in LambdaDispatcher case 7,
 * which its caller builds with the key, destination and identity hash.
 */
class ContactDao(@JvmField val database: RoomDatabase) {
    /**
     * COUNT(*) always yields one row, so the 0 fallback is only reached if step returns false.
     */
    fun getContactCount(identityHash: String): Flow<Int> =
        createFlow(database, false, arrayOf("contacts")) {
            val _stmt = it.prepare("SELECT COUNT(*) FROM contacts WHERE identityHash = ?")
            // try/finally closes the prepared statement even when binding or stepping throws;
            // every statement in this class follows this pattern.
            try {
                _stmt.bindText(1, identityHash)
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            } finally {
                _stmt.close()
            }
        }

    /** The identity's contacts added within [since, until], newest first. */
    fun getContactsAddedBetween(identityHash: String, since: Long, until: Long): Flow<List<ContactRecord>> =
        createFlow(database, false, arrayOf("contacts")) {
            // Binds identityHash at slot 1, then since and until at slots 2 and 3 through the
            // range vararg. BETWEEN includes both ends, so since 100 and until 200 match
            // timestamps 100 and 200.
            readContacts(
                it, "SELECT * FROM contacts WHERE identityHash = ? AND addedTimestamp BETWEEN ? AND ? ORDER BY addedTimestamp DESC",
                identityHash, since, until,
            )
        }

    /** The identity's contacts, pinned first, then newest first. */
    fun getContacts(identityHash: String): Flow<List<ContactRecord>> =
        createFlow(database, false, arrayOf("contacts")) {
            readContacts(it, "SELECT * FROM contacts WHERE identityHash = ? ORDER BY isPinned DESC, addedTimestamp DESC", identityHash)
        }

    /** The identity's most recently added contact, or null with none. */
    fun getNewestContact(identityHash: String): Flow<ContactRecord?> =
        createFlow(database, false, arrayOf("contacts")) {
            // LIMIT 1 leaves a list of zero or one contact, and firstOrNull turns the empty case
            // into null.
            readContacts(it, "SELECT * FROM contacts WHERE identityHash = ? ORDER BY addedTimestamp DESC LIMIT 1", identityHash)
                .firstOrNull()
        }

    /** Saves a peer as a contact; without a key it waits for identity resolution. */
    suspend fun insertContact(identityHash: String, destinationHash: String, publicKey: ByteArray?, nickname: String?) {
        // The false and true arguments are Room's isReadOnly and inTransaction, so the insert runs
        // as a write transaction.
        performSuspending(database, false, true) {
            // With OR IGNORE, a row that breaks a uniqueness constraint of the table is skipped,
            // and the existing contact keeps its data. New rows always start unpinned.
            val _stmt = it.prepare(
                "INSERT OR IGNORE INTO contacts (destinationHash, identityHash, publicKey, status, customNickname, addedTimestamp, isPinned) VALUES (?, ?, ?, ?, ?, ?, 0)",
            )
            try {
                _stmt.bindText(1, destinationHash)
                _stmt.bindText(2, identityHash)
                // A null key binds SQL NULL and pairs with status PENDING_IDENTITY on the next
                // line. A present key is stored as a blob with status ACTIVE.
                publicKey?.let { key -> _stmt.bindBlob(3, key) } ?: _stmt.bindNull(3)
                _stmt.bindText(4, if (publicKey == null) "PENDING_IDENTITY" else "ACTIVE")
                nickname?.let { name -> _stmt.bindText(5, name) } ?: _stmt.bindNull(5)
                // Wall-clock milliseconds go into addedTimestamp, which the read queries order by
                // and the range query filters on.
                _stmt.bindLong(6, System.currentTimeMillis())
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    suspend fun deleteContact(identityHash: String, destinationHash: String) =
        write("DELETE FROM contacts WHERE identityHash = ? AND destinationHash = ?", identityHash, destinationHash)

    /** Forgets the contact's key so that its identity is resolved again. */
    suspend fun resetContact(identityHash: String, destinationHash: String) =
        write(
            "UPDATE contacts SET publicKey = NULL, status = 'PENDING_IDENTITY' WHERE identityHash = ? AND destinationHash = ?",
            identityHash, destinationHash,
        )

    /**
     * NOT flips the stored 0 or 1, so two calls in a row restore the original pin state.
     */
    suspend fun togglePin(identityHash: String, destinationHash: String) =
        write("UPDATE contacts SET isPinned = NOT isPinned WHERE identityHash = ? AND destinationHash = ?", identityHash, destinationHash)

    /** Stores the contact's resolved key and marks it ACTIVE (LambdaDispatcher case 7's statement). */
    @Suppress("UNCHECKED_CAST")
    suspend fun updateContactKey(identityHash: String, destinationHash: String, publicKey: ByteArray) {
        performSuspending(database, false, true, LambdaDispatcher(publicKey, destinationHash, identityHash, 7) as (SQLiteConnection) -> Unit)
    }

    private suspend fun write(sql: String, vararg values: String) {
        performSuspending(database, false, true) {
            val _stmt = it.prepare(sql)
            try {
                // SQLite slots start at 1, so values bind in the order of the question marks. In
                // deleteContact, identityHash goes to slot 1 and destinationHash to slot 2.
                values.forEachIndexed { i, value -> _stmt.bindText(i + 1, value) }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    private fun readContacts(connection: SQLiteConnection, sql: String, identityHash: String, vararg range: Long): List<ContactRecord> {
        val _stmt = connection.prepare(sql)
        try {
            _stmt.bindText(1, identityHash)
            // Offset by 2 because slot 1 already holds identityHash. Callers without a range bind
            // nothing here.
            range.forEachIndexed { i, value -> _stmt.bindLong(i + 2, value) }
            // Column positions are resolved once by name before the row loop, and a missing column
            // throws rather than mapping wrong data.
            val destinationHash = getColumnIndexOrThrow(_stmt, "destinationHash")
            val publicKey = getColumnIndexOrThrow(_stmt, "publicKey")
            val status = getColumnIndexOrThrow(_stmt, "status")
            val customNickname = getColumnIndexOrThrow(_stmt, "customNickname")
            val addedTimestamp = getColumnIndexOrThrow(_stmt, "addedTimestamp")
            val isPinned = getColumnIndexOrThrow(_stmt, "isPinned")
            val result = ArrayList<ContactRecord>()
            while (_stmt.step()) {
                // identityHash comes from the argument, not the row. Nullable key and nickname are
                // checked with isNull first, status text goes through StateController.parseState,
                // and any nonzero isPinned reads as true.
                result.add(
                    ContactRecord(
                        _stmt.getText(destinationHash), identityHash,
                        if (_stmt.isNull(publicKey)) null else _stmt.getBlob(publicKey),
                        StateController.parseState(_stmt.getText(status)),
                        if (_stmt.isNull(customNickname)) null else _stmt.getText(customNickname),
                        _stmt.getLong(addedTimestamp), _stmt.getLong(isPinned).toInt() != 0,
                    ),
                )
            }
            return result
        } finally {
            _stmt.close()
        }
    }
}
