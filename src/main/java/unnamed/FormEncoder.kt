package unnamed

import org.json.JSONObject

/**
 * Turns a link's field list into the request data a node receives: a JSON object with
 * "field_<name>" for each named field (its current value, "" when unset), every field for "*",
 * and "var_<name>" for a "name=value" entry. No fields: null, a plain page request.
 */
object FormEncoder {
    @JvmStatic
    fun encode(fieldNames: List<*>, values: Map<*, *>): String? {
        if (fieldNames.isEmpty()) return null
        val data = JSONObject()
        for (entry in fieldNames.map { it.toString() }) {
            val eq = entry.indexOf('=')
            when {
                entry == "*" -> values.forEach { (name, value) -> data.put("field_$name", value?.toString() ?: "") }
                eq > 0 -> data.put("var_" + entry.substring(0, eq), entry.substring(eq + 1))
                else -> data.put("field_$entry", values[entry]?.toString() ?: "")
            }
        }
        return data.toString()
    }
}
