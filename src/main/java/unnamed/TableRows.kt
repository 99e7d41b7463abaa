/*
 * Turns every row of one query into a JSONObject keyed by column name, converting each column by
 * its SQLite type; the statement is closed in finally even when binding or stepping throws.
 */
package unnamed

import android.util.Base64
import androidx.sqlite.SQLITE_DATA_BLOB
import androidx.sqlite.SQLITE_DATA_FLOAT
import androidx.sqlite.SQLITE_DATA_INTEGER
import androidx.sqlite.SQLITE_DATA_NULL
import androidx.sqlite.SQLiteConnection
import org.json.JSONObject

/** Rows of a query as JSON objects by column name (blobs as Base64), for the migration export. */
object TableRows {
    fun read(connection: SQLiteConnection, sql: String, vararg args: String): List<JSONObject> {
        val statement = connection.prepare(sql)
        try {
            // Bind indexes are 1-based, so args[0] goes to parameter 1, and every argument is
            // bound as text.
            args.forEachIndexed { i, arg -> statement.bindText(i + 1, arg) }
            val rows = ArrayList<JSONObject>()
            while (statement.step()) {
                val row = JSONObject()
                for (i in 0 until statement.getColumnCount()) {
                    val value: Any = when (statement.getColumnType(i)) {
                        SQLITE_DATA_NULL -> JSONObject.NULL
                        SQLITE_DATA_INTEGER -> statement.getLong(i)
                        SQLITE_DATA_FLOAT -> statement.getDouble(i)
                        // NO_WRAP keeps the Base64 on one line; 3 bytes encode to 4 characters.
                        SQLITE_DATA_BLOB -> Base64.encodeToString(statement.getBlob(i), Base64.NO_WRAP)
                        else -> statement.getText(i)
                    }
                    // If two columns share a name, only the last one's value is kept, since put
                    // replaces the key.
                    row.put(statement.getColumnName(i), value)
                }
                rows.add(row)
            }
            return rows
        } finally {
            statement.close()
        }
    }
}
