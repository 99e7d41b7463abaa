package unnamed

import android.content.Context
import android.util.Log
import androidx.room.RoomDatabase
import dagger.internal.Provider
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.CoroutineScope

/**
 * The interface database's callback. It holds the database's provider rather than the database,
 * which exists only once the builder has built it.
 */
class DatabaseCallback(
    val context: Context,
    val databaseProvider: Provider<*>,
    val scope: CoroutineScope,
) : RoomDatabase.Callback() {
    override fun onCreate(connection: SQLiteConnection) {
        Log.i("InterfaceDatabase", "Created interface_database")
    }
}
