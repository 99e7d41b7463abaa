package unnamed

import org.json.JSONArray
import org.json.JSONObject

/**
 * An LXMF field value as JSON for a received message's fieldsJson: bytes as lower-case hex, lists
 * as arrays and maps as objects keyed by the key's text, so field 7 ([format, bytes]) becomes
 * ["jpg", "ffd8..."].
 */
fun fieldValueToJson(value: Any?): Any = when (value) {
    null -> JSONObject.NULL
    is ByteArray -> value.toHex()
    is List<*> -> JSONArray().apply { value.forEach { put(fieldValueToJson(it)) } }
    is Map<*, *> -> JSONObject().apply { value.forEach { (key, item) -> put(key.toString(), fieldValueToJson(item)) } }
    else -> value
}
