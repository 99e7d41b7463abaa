/*
 * Reads and writes the local_identities table through Room for IdentityStore, and writes the
 * active identity's rows into messages and conversations. Reads run in performSuspending as
 * read-only, and writes run inside a transaction. The Flow getters use createFlow on
 * local_identities, so they emit again after each change to that table. Whole-row inserts bind all
 * fifteen columns by position through an adapter, and the other writes share one helper that binds
 * each argument by its type. Methods that act for the active identity look it up first and store
 * nothing when none is set.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/** DAO of local_identities; the queries stand in QueryDispatcher cases 8 to 14. */
class LocalIdentityDao(@JvmField val database: RoomDatabase) : IdentityStore {
    /**
     * OR REPLACE makes an insert that clashes on a unique key overwrite the stored row instead of
     * failing.
     */
    private val __insertAdapterOfRecipient = object : EntityInsertAdapter<Recipient>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `local_identities` (`identityHash`,`displayName`,`destinationHash`,`filePath`,`keyData`,`encryptedKeyData`,`keyEncryptionVersion`,`passwordSalt`,`passwordVerificationHash`,`createdTimestamp`,`lastUsedTimestamp`,`isActive`,`iconName`,`iconForegroundColor`,`iconBackgroundColor`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Placeholder numbers follow the column list in createQuery, so adding or moving a column
        // means renumbering every bind after it.
        override fun bind(statement: SQLiteStatement, entity: Recipient) {
            statement.bindText(1, entity.hash)
            statement.bindText(2, entity.displayName)
            statement.bindText(3, entity.destinationHash)
            statement.bindText(4, entity.filePath)
            // Nullable blobs and texts bind SQL NULL when absent, never an empty value.
            entity.keyData?.let { statement.bindBlob(5, it) } ?: statement.bindNull(5)
            entity.encryptedKeyData?.let { statement.bindBlob(6, it) } ?: statement.bindNull(6)
            statement.bindLong(7, entity.keyEncryptionVersion.toLong())
            entity.passwordSalt?.let { statement.bindBlob(8, it) } ?: statement.bindNull(8)
            entity.passwordVerificationHash?.let { statement.bindBlob(9, it) } ?: statement.bindNull(9)
            statement.bindLong(10, entity.createdTimestamp)
            statement.bindLong(11, entity.lastUsedTimestamp)
            // SQLite has no boolean type, so isActive is stored as 1 or 0.
            statement.bindLong(12, if (entity.isActive) 1L else 0L)
            entity.iconName?.let { statement.bindText(13, it) } ?: statement.bindNull(13)
            entity.iconForegroundColor?.let { statement.bindText(14, it) } ?: statement.bindNull(14)
            entity.iconBackgroundColor?.let { statement.bindText(15, it) } ?: statement.bindNull(15)
        }
    }

    /**
     * The arguments false and true make this a write that runs inside a transaction.
     */
    suspend fun insertIdentity(identity: Recipient) = performSuspending(database, false, true) {
        __insertAdapterOfRecipient.insert(it, identity)
    }

    /** Whether any identity still keeps its key at encryption version 0 (not yet migrated). */
    suspend fun hasUnmigratedIdentities(): Boolean =
        performSuspending(database, true, false) { QueryDispatcher(8).invoke(it) as Boolean }

    suspend fun getUnmigratedIdentities(): List<Recipient> =
        performSuspending(database, true, false) { QueryDispatcher(9).invoke(it) as List<Recipient> }

    /**
     * createFlow reruns the query on each change to local_identities and emits the new result.
     */
    override fun getActiveIdentity(): Flow<Recipient?> =
        createFlow(database, false, arrayOf("local_identities")) { QueryDispatcher(10).invoke(it) as Recipient? }

    override fun getAllIdentities(): Flow<List<Recipient>> =
        createFlow(database, false, arrayOf("local_identities")) { QueryDispatcher(11).invoke(it) as List<Recipient> }

    override suspend fun getActiveIdentitySync(): Recipient? =
        performSuspending(database, true, false) { QueryDispatcher(12).invoke(it) as Recipient? }

    suspend fun deactivateAll() {
        performSuspending(database, false, true) { QueryDispatcher(13).invoke(it) }
    }

    suspend fun getAllIdentitiesSync(): List<Recipient> =
        performSuspending(database, true, false) { QueryDispatcher(14).invoke(it) as List<Recipient> }

    override fun getIdentityCount(): Flow<Int> =
        createFlow(database, false, arrayOf("local_identities")) { count(it, "SELECT COUNT(*) FROM local_identities") }

    override suspend fun countIdentities(): Int =
        performSuspending(database, true, false) { count(it, "SELECT COUNT(*) FROM local_identities") }

    /**
     * Loads every identity and scans the list in memory. The result is null when no hash matches.
     */
    override suspend fun getIdentity(identityHash: String): Recipient? =
        getAllIdentitiesSync().firstOrNull { it.hash == identityHash }

    /** Adds an identity with its key unencrypted (version 0), inactive, created and used now. */
    override suspend fun insertIdentity(identityHash: String, label: String, destinationHash: String, filePath: String, privateKey: ByteArray?) {
        // Taken once, so the created and last-used timestamps are equal.
        val now = System.currentTimeMillis()
        insertIdentity(Recipient(identityHash, label, destinationHash, filePath, privateKey, null, 0, null, null, now, now, false, null, null, null))
    }

    /**
     * Only keyData changes, and keyEncryptionVersion keeps its stored value. A null key binds SQL
     * NULL through update.
     */
    override suspend fun updateIdentityKey(identityHash: String, newKey: ByteArray?) =
        update("UPDATE local_identities SET keyData = ? WHERE identityHash = ?", newKey, identityHash)

    override suspend fun updateIconAppearance(identityHash: String, iconName: String?, foregroundColor: String?, backgroundColor: String?) =
        update(
            "UPDATE local_identities SET iconName = ?, iconForegroundColor = ?, iconBackgroundColor = ? WHERE identityHash = ?",
            iconName, foregroundColor, backgroundColor, identityHash,
        )

    override suspend fun refreshIdentities(): List<Recipient> = getAllIdentitiesSync()

    /**
     * If the hash matches no row, nothing is deleted and no error is raised.
     */
    override suspend fun deleteIdentity(identityHash: String) =
        update("DELETE FROM local_identities WHERE identityHash = ?", identityHash)

    override suspend fun renameIdentity(identityHash: String, newName: String) =
        update("UPDATE local_identities SET displayName = ? WHERE identityHash = ?", newName, identityHash)

    /**
     * Stores a message sent by the active identity (none active: nothing is stored). The messages
     * table has no column for [title] or [payload], so they are not kept.
     */
    override suspend fun saveMessage(destinationHash: String, content: String, title: String, status: String, payload: ByteArray?) {
        val identity = getActiveIdentitySync() ?: return
        // Each call generates a new random UUID for id. isFromMe and isRead are fixed at 1, and
        // the millisecond timestamp binds as a long.
        update(
            "INSERT INTO messages (id, identityHash, conversationHash, content, timestamp, isFromMe, status, isRead) VALUES (?, ?, ?, ?, ?, 1, ?, 1)",
            java.util.UUID.randomUUID().toString(), identity.hash, destinationHash, content, System.currentTimeMillis(), status,
        )
    }

    /** Starts (or replaces) the active identity's conversation with the peer, nothing unread; [details] has no column. */
    override suspend fun createConversation(peerHash: String, peerName: String, lastMessage: String, details: String) {
        val identity = getActiveIdentitySync() ?: return
        // OR REPLACE overwrites any row that shares a unique key with this one, so unreadCount is
        // set back to 0.
        update(
            "INSERT OR REPLACE INTO conversations (peerHash, identityHash, peerName, lastMessage, lastMessageTimestamp, unreadCount) VALUES (?, ?, ?, ?, ?, 0)",
            peerHash, identity.hash, peerName, lastMessage, System.currentTimeMillis(),
        )
    }

    /**
     * Touches the current active row and the target row. For example, if A is active and B is the
     * target, A gets isActive 0 and B gets 1, and both take the new lastUsedTimestamp. If the hash
     * matches no row, the old active row is still cleared. identityHash is passed twice because
     * each placeholder takes its own value.
     */
    override suspend fun setActiveIdentity(identityHash: String) =
        update(
            "UPDATE local_identities SET isActive = CASE WHEN identityHash = ? THEN 1 ELSE 0 END, lastUsedTimestamp = ? WHERE isActive = 1 OR identityHash = ?",
            identityHash, System.currentTimeMillis(), identityHash,
        )

    /**
     * Returns the first column of the first row, or 0 when the query yields no row. The statement
     * is closed even if reading it throws.
     */
    private fun count(connection: SQLiteConnection, sql: String): Int {
        val _stmt = connection.prepare(sql)
        try {
            return if (_stmt.step()) _stmt.getLong(0).toInt() else 0
        } finally {
            _stmt.close()
        }
    }

    /** Runs one write; each value binds to the next placeholder (String, ByteArray, Long or null). */
    private suspend fun update(sql: String, vararg values: Any?) {
        performSuspending(database, false, true) {
            val _stmt = it.prepare(sql)
            try {
                values.forEachIndexed { i, value ->
                    when (value) {
                        null -> _stmt.bindNull(i + 1)
                        is ByteArray -> _stmt.bindBlob(i + 1, value)
                        is Long -> _stmt.bindLong(i + 1, value)
                        else -> _stmt.bindText(i + 1, value.toString())
                    }
                }
                // The statement is stepped once, which is enough for a write. The result of step
                // is ignored.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }
}
