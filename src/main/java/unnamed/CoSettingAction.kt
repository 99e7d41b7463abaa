package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlin.coroutines.Continuation

/** The settings edits that store a set of flags, merged into one class; kind 19: the settings flags. */
class CoSettingAction(
    private val kind: Int,
    @Suppress("unused") completion: Continuation<Any?>?,
    private val flags: FlagsHolder,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        val key = when (kind) {
            19 -> settingsFlags
            else -> throw IllegalArgumentException("No flags setting of kind $kind")
        }
        preferences[key] = flags.encoded()
    }

    companion object {
        val settingsFlags = intPreferencesKey("settings_flags")
    }
}
