package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/** Room's DBUtil under the name its callers use; the block runs on the database's connection. */
object QueryHelper {
    suspend fun query(block: (SQLiteConnection) -> Any?, database: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean): Any? =
        performSuspending(database, isReadOnly, inTransaction, block)

    /** The same, typed by the block's result, as the export and theme code call it. */
    suspend fun <R> runQuery(block: (SQLiteConnection) -> R, database: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean): R =
        performSuspending(database, isReadOnly, inTransaction, block)
}
