package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlin.coroutines.Continuation

/**
 * The settings edits that store one number, merged into one class; the kind picks the setting:
 * 4 auto-announce interval (hours), 6 incoming message size limit (KB), 7 location precision
 * radius (m), 8 relay retrieval interval (s).
 */
class SettingsPreferenceWriter(
    private val value: Int,
    @Suppress("unused") completion: Continuation<Any?>?,
    private val kind: Int,
    @Suppress("unused") private val flag: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[key(kind)] = value
    }

    companion object {
        val autoAnnounceIntervalHours = intPreferencesKey("auto_announce_interval_hours")
        val incomingMessageSizeLimitKb = intPreferencesKey("incoming_message_size_limit_kb")
        val locationPrecisionRadiusMeters = intPreferencesKey("location_precision_radius_m")
        val retrievalIntervalSeconds = intPreferencesKey("retrieval_interval_seconds")

        fun key(kind: Int) = when (kind) {
            4 -> autoAnnounceIntervalHours
            6 -> incomingMessageSizeLimitKb
            7 -> locationPrecisionRadiusMeters
            8 -> retrievalIntervalSeconds
            else -> throw IllegalArgumentException("No number setting of kind $kind")
        }
    }
}
