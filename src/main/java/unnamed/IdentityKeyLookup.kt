package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/** A local_identities row as IdentityKeyLoader reads it. */
typealias IdentityEntity = Recipient

/** How the identity's key is kept: its key encryption version. */
val Recipient.keyStorageType: Int get() = keyEncryptionVersion

/** The local-identity DAO's database, which IdentityKeyLoader queries directly. */
val IdentityStore.database: RoomDatabase get() = (this as LocalIdentityDao).database

/** Room's performSuspending with the block first, as IdentityKeyLoader calls it. */
object RoomCalls {
    suspend fun <T> performSuspending(block: (SQLiteConnection) -> T, database: RoomDatabase, readOnly: Boolean, inTransaction: Boolean): T =
        performSuspending(database, readOnly, inTransaction, block)
}

/** Local-identity lookups by hash; 3: the identity of that hash, or null. */
class IdentityQuery(private val identityHash: String, private val kind: Int) : (SQLiteConnection) -> Recipient? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(connection: SQLiteConnection): Recipient? = when (kind) {
        3 -> (QueryDispatcher(11).invoke(connection) as List<Recipient>).firstOrNull { it.hash == identityHash }
        else -> throw IllegalArgumentException("IdentityQuery $kind")
    }
}

/** A key lookup that found no identity or no key for it. */
class IdentityKeyException(message: String) : Exception(message)

/** Lookup failures handed back without a log line (IdentityKeyLoader). */
class QuietLookupException(message: String) : Exception(message)

class QuietLookupFailure(message: String) : Exception(message)
