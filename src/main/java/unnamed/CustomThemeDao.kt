package unnamed

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import kotlinx.coroutines.flow.Flow

/** DAO of custom_themes; the queries stand in DbActionWrapper cases 6 to 8. */
class CustomThemeDao(@JvmField val database: RoomDatabase) {
    suspend fun deleteTheme(id: Long) {
        performSuspending(database, false, true) { DbActionWrapper(id, 6).invoke(it) }
    }

    suspend fun getThemeById(id: Long): CustomThemeRecord? = performSuspending(database, true, false) {
        DbActionWrapper(id, 7).invoke(it) as CustomThemeRecord?
    }

    fun observeThemeById(id: Long): Flow<CustomThemeRecord?> =
        createFlow(database, false, arrayOf("custom_themes")) { DbActionWrapper(id, 8).invoke(it) as CustomThemeRecord? }

    /** Every custom theme in the order they were made, again on each change (the theme list). */
    fun observeAllThemes(): Flow<List<CustomThemeRecord>> =
        createFlow(database, false, arrayOf("custom_themes")) { connection ->
            val ids = connection.prepare("SELECT id FROM custom_themes ORDER BY id").use { stmt ->
                generateSequence { if (stmt.step()) stmt.getLong(0) else null }.toList()
            }
            ids.mapNotNull { DbActionWrapper(it, 8).invoke(connection) as CustomThemeRecord? }
        }
}
