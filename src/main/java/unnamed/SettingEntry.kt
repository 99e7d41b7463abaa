package unnamed

import java.io.Serializable

/** One exported setting: its key, its type name ("boolean", "int", ...) and its value as text. */
data class SettingEntry(val key: String, val type: String, val value: String) : Serializable
