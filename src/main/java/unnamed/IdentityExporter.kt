package unnamed

import android.content.Context
import android.util.Base64
import androidx.datastore.preferences.core.Preferences
import androidx.room.RoomDatabase
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.service.manager.AttachmentStorageManager
import network.reticulum.identity.Identity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Gathers what a migration backup holds from the app database, the settings store, the
 * cross-process settings and the attachments folder, and writes it as one JSON file.
 */
class IdentityExporter(
    val context: Context,
    database: RoomDatabase,
    private val interfaceDatabase: RoomDatabase,
    @Suppress("unused") private val settingsRepository: SettingsRepository,
    @Suppress("unused") private val transportRegistry: TransportRegistry,
    @Suppress("unused") private val identityKeys: ConversationStore,
) {
    /** The app database as the export opens it: Room opens the file on first use. */
    class Store(val query: RoomDatabase) {
        fun open(): Store = this
    }

    val store = Store(database)

    private suspend fun rows(sql: String, vararg args: String): List<JSONObject> =
        QueryHelper.runQuery({ TableRows.read(it, sql, *args) }, store.query, true, false)

    /** The identities, their conversations and the attachment files; progress runs 0.1 to 0.5. */
    suspend fun exportBundle(identities: List<JSONObject>, progress: (Float) -> Unit): Triple<JSONArray, JSONArray, JSONArray> {
        val conversations = JSONArray()
        identities.forEachIndexed { i, identity ->
            rows("SELECT * FROM conversations WHERE identityHash = ?", identity.getString("identityHash")).forEach(conversations::put)
            progress(0.1f + 0.3f * (i + 1) / identities.size)
        }
        val attachments = JSONArray()
        // One folder per message (AttachmentStorage): each file is named by its path under the root.
        val root = TaskDispatcher(6, AttachmentStorageManager(context)).execute() as File
        root.walkTopDown().filter { it.isFile }.sortedBy { it.path }.forEach { file ->
            attachments.put(JSONObject().put("name", file.relativeTo(root).path).put("data", Base64.encodeToString(FileIo.read(file), Base64.NO_WRAP)))
        }
        return Triple(JSONArray(identities), conversations, attachments)
    }

    /** The settings store's entries, in the form SettingsRepository.exportSettings gives them. */
    suspend fun exportSettings(@Suppress("UNUSED_PARAMETER") identities: List<JSONObject>): List<SettingEntry> {
        val preferences: Preferences = SettingsProvider.dataStore(context).data.first()
        return preferences.asMap().mapNotNull { (key, value) ->
            when (value) {
                is Boolean -> SettingEntry(key.name, "boolean", value.toString())
                is Int -> SettingEntry(key.name, "int", value.toString())
                is Long -> SettingEntry(key.name, "long", value.toString())
                is Float -> SettingEntry(key.name, "float", value.toString())
                is String -> SettingEntry(key.name, "string", value)
                is Set<*> -> SettingEntry(key.name, "string_set", value.joinToString("\u001f"))
                else -> null
            }
        }
    }

    suspend fun exportContacts(): JSONArray = JSONArray(rows("SELECT * FROM contacts"))

    suspend fun exportGroups(): JSONArray = JSONArray(rows("SELECT * FROM blocked_peers"))

    suspend fun exportMessages(): JSONArray = JSONArray(rows("SELECT * FROM messages"))

    suspend fun exportMediaFiles(): JSONArray = JSONArray(rows("SELECT * FROM peer_icons"))

    /** The settings mirrored for the other process (mode 4, MODE_MULTI_PROCESS, as the writers use). */
    fun exportPreferences(): JSONObject =
        JSONObject(context.getSharedPreferences("cross_process_settings", 4).all.mapValues { it.value.toString() })

    /** The identities' private keys; only asked for when the backup is to hold them. */
    suspend fun exportKeys(): List<JSONObject> =
        rows("SELECT identityHash, keyData FROM local_identities WHERE keyData IS NOT NULL")

    /** The custom themes and the configured network interfaces (the interface database). */
    suspend fun exportExtras(): JSONObject {
        val interfaces = QueryHelper.runQuery({ TableRows.read(it, "SELECT * FROM interfaces") }, interfaceDatabase, true, false)
        return JSONObject().put("customThemes", JSONArray(rows("SELECT * FROM custom_themes"))).put("interfaces", JSONArray(interfaces))
    }

    /** Writes the backup under cache/exports (the file provider's folder); progress runs 0.72 to 0.95. */
    fun writeExport(payload: ExportPayload, keys: List<JSONObject>, progress: (Float) -> Unit): File {
        val json = payload.toJson().put("keyCount", keys.size)
        progress(0.8f)
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        val file = File(dir, "migration_${System.currentTimeMillis()}.json")
        FileIo.write(file, json.toString().toByteArray())
        progress(0.9f)
        return file
    }

    /**
     * The text that shares the active identity (ActionDispatcher 7): the name, then the identity
     * code lxma://<destination>:<public key> a peer pastes or scans; null when no key is stored.
     */
    fun export(displayName: String): String? {
        val row = runBlocking {
            rows("SELECT destinationHash, keyData FROM local_identities WHERE isActive = 1 LIMIT 1")
        }.firstOrNull() ?: return null
        val keyData = row.optString("keyData").takeIf { it.isNotEmpty() } ?: return null
        val identity = Identity.fromBytes(Base64.decode(keyData, Base64.NO_WRAP)) ?: return null
        val publicKey = identity.publicKey.joinToString("") { "%02x".format(it) }
        return "$displayName\nlxma://${row.getString("destinationHash")}:$publicKey"
    }
}
