/*
 * Collects a migration backup's parts and writes them as one JSON object, renaming several on the
 * way out: records become "identities", tags "conversations", groups "blockedPeers", mediaFiles
 * "peerIcons".
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject

/** Everything one migration backup holds; written as one JSON document. */
class ExportPayload(
    val settings: List<SettingEntry>,
    val records: JSONArray,
    val tags: JSONArray,
    val attachments: JSONArray,
    val contacts: JSONArray,
    val groups: JSONArray,
    val messages: JSONArray,
    val mediaFiles: JSONArray,
    val preferences: JSONObject,
    val keys: List<JSONObject>,
    val extras: JSONObject,
    val isSensitive: Boolean,
) {
    fun toJson(): JSONObject {
        val json = JSONObject()
        // Each setting becomes an object holding its key, type and value, in the list's order.
        json.put("settings", JSONArray(settings.map { JSONObject().put("key", it.key).put("type", it.type).put("value", it.value) }))
        json.put("identities", records)
        json.put("conversations", tags)
        json.put("attachments", attachments)
        json.put("contacts", contacts)
        json.put("blockedPeers", groups)
        json.put("messages", messages)
        json.put("peerIcons", mediaFiles)
        json.put("crossProcessSettings", preferences)
        json.put("keys", JSONArray(keys))
        // Only these two arrays are taken from extras, and any other key in it is dropped; a
        // missing or non-array entry becomes an empty array.
        json.put("customThemes", extras.optJSONArray("customThemes") ?: JSONArray())
        json.put("interfaces", extras.optJSONArray("interfaces") ?: JSONArray())
        json.put("isSensitive", isSensitive)
        return json
    }
}
