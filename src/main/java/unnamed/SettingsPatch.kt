package unnamed

/** A set of wizard settings applied at once (ActionDispatcher 13), with the time it carries. */
data class SettingsPatch(@JvmField val timestamp: Long?)
