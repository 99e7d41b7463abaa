package unnamed

import androidx.sqlite.SQLiteConnection

/** Single-row queries run by an observed query, merged into one class; kind 7: a custom theme by id. */
class RowLookup(private val id: Long, private val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        7 -> DbActionWrapper(id, 8).invoke(connection)
        else -> throw IllegalArgumentException("No row lookup of kind $kind")
    }
}
