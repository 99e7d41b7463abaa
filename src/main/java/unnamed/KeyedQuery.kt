package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/** Room query bodies keyed by a text, merged into one class; the kind picks the query. */
class KeyedQuery(private val key: String, private val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        // The cached coordinates of one search text, or null.
        12 -> {
            val _stmt = connection.prepare("SELECT * FROM coordinate_cache WHERE query = ? LIMIT 1")
            try {
                _stmt.bindText(1, key)
                if (_stmt.step()) {
                    CachedCoordinates(
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "query")),
                        _stmt.getDouble(getColumnIndexOrThrow(_stmt, "latitude")),
                        _stmt.getDouble(getColumnIndexOrThrow(_stmt, "longitude")),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "cachedAt")),
                    )
                } else {
                    null
                }
            } finally {
                _stmt.close()
            }
        }
        else -> throw IllegalArgumentException("No keyed query $kind")
    }
}
