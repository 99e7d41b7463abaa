/*
 * Reads and writes the interfaces table through Room's SQLite driver. Inserts go through an insert
 * adapter that binds an InterfaceRecord's six columns. The list query maps each row back to a
 * record, ordered by displayOrder. The other calls run their statements inside performSuspending
 * or createFlow. The flows run their query again whenever the interfaces table changes.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/** DAO of interfaces (interface_database); the by-id queries stand in DbActionWrapper 13 to 15. */
class InterfaceDao(@JvmField val database: RoomDatabase) {
    private val __insertAdapterOfInterfaceRecord = object : EntityInsertAdapter<InterfaceRecord>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `interfaces` (`id`,`name`,`type`,`enabled`,`configJson`,`displayOrder`) VALUES (nullif(?, 0),?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: InterfaceRecord) {
            // Bind indexes start at 1 and follow the column list of the query above. enabled is
            // stored as 1 or 0, and displayOrder is widened to Long.
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.name)
            statement.bindText(3, entity.type)
            statement.bindLong(4, if (entity.enabled) 1L else 0L)
            statement.bindText(5, entity.configJson)
            statement.bindLong(6, entity.displayOrder.toLong())
        }
    }

    /** Inserts a new interface (id 0) or replaces the one with the same id; returns the row id. */
    suspend fun insertInterface(record: InterfaceRecord): Long = performSuspending(database, false, true) {
        __insertAdapterOfInterfaceRecord.insertAndReturnId(it, record)
    }

    fun getAllInterfaces(): Flow<List<InterfaceRecord>> =
        createFlow(database, false, arrayOf("interfaces")) {
            val _stmt = it.prepare("SELECT * FROM interfaces ORDER BY displayOrder ASC")
            try {
                // Each column's position is looked up by name once, before the loop, so the
                // mapping does not depend on the table's column order. A missing column throws.
                val id = getColumnIndexOrThrow(_stmt, "id")
                val name = getColumnIndexOrThrow(_stmt, "name")
                val type = getColumnIndexOrThrow(_stmt, "type")
                val enabled = getColumnIndexOrThrow(_stmt, "enabled")
                val configJson = getColumnIndexOrThrow(_stmt, "configJson")
                val displayOrder = getColumnIndexOrThrow(_stmt, "displayOrder")
                val result = ArrayList<InterfaceRecord>()
                while (_stmt.step()) {
                    // enabled reads back true for any non-zero value, and displayOrder is narrowed
                    // from Long to Int.
                    result.add(
                        InterfaceRecord(
                            _stmt.getLong(id), _stmt.getText(name), _stmt.getText(type),
                            _stmt.getLong(enabled).toInt() != 0, _stmt.getText(configJson), _stmt.getLong(displayOrder).toInt(),
                        ),
                    )
                }
                result
            } finally {
                // Closing in finally releases the statement even when a column lookup or a row
                // read throws.
                _stmt.close()
            }
        }

    suspend fun setInterfaceEnabled(id: Long, enabled: Boolean) {
        performSuspending(database, false, true) {
            val _stmt = it.prepare("UPDATE interfaces SET enabled = ? WHERE id = ?")
            try {
                _stmt.bindLong(1, if (enabled) 1L else 0L)
                _stmt.bindLong(2, id)
                // One step runs the update. An id that matches no row changes nothing.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    suspend fun deleteInterface(id: Long) {
        performSuspending(database, false, true) { DbActionWrapper(id, 13).invoke(it) }
    }

    suspend fun getInterfaceById(id: Long): InterfaceRecord? = performSuspending(database, true, false) {
        DbActionWrapper(id, 14).invoke(it) as InterfaceRecord?
    }

    fun observeInterfaceById(id: Long): Flow<InterfaceRecord?> =
        createFlow(database, false, arrayOf("interfaces")) { DbActionWrapper(id, 15).invoke(it) as InterfaceRecord? }
}
