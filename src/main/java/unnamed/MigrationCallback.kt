package unnamed

import android.util.Log
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection

/**
 * The app database's callback. With the destructive fallback on, a version step without a
 * migration drops every table; this leaves a trace of it in the log.
 */
class MigrationCallback : RoomDatabase.Callback() {
    override fun onDestructiveMigration(connection: SQLiteConnection) {
        Log.w("ColumbaDatabase", "No migration for this schema step: the stored data was dropped")
    }
}
