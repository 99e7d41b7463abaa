package unnamed

import androidx.sqlite.SQLiteConnection
import org.json.JSONObject

/**
 * Row readers of the migration export, merged into one class; the kind picks the query:
 * 14 the local identities, without their key material (the keys go out only through exportKeys).
 */
class IdentityMapper(private val kind: Int) : (SQLiteConnection) -> List<JSONObject> {
    override fun invoke(connection: SQLiteConnection): List<JSONObject> = when (kind) {
        14 -> TableRows.read(
            connection,
            "SELECT identityHash, displayName, destinationHash, createdTimestamp, lastUsedTimestamp, isActive, " +
                "iconName, iconForegroundColor, iconBackgroundColor FROM local_identities",
        )
        else -> throw IllegalArgumentException("No identity query of kind $kind")
    }
}
