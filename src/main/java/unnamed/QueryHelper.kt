package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/** Room's DBUtil under the name its callers use; the block runs on the database's connection. */
object QueryHelper {
    suspend fun query(block: (SQLiteConnection) -> Any?, database: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean): Any? =
        performSuspending(database, isReadOnly, inTransaction, block)
}
