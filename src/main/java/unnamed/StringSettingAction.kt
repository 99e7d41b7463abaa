package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.coroutines.Continuation

/**
 * The settings edits that store one text, merged into one class; the kind picks the setting:
 * 0 default delivery method, 1 default location sharing duration; 3 and 6 (setStringSetting,
 * setNamedValue, no caller in the app's code) the texts the settings screen shows that nothing else
 * writes: the announce mode and the map's tile server. A null value removes it.
 */
class StringSettingAction(
    private val kind: Int,
    private val value: String?,
    @Suppress("unused") completion: Continuation<Any?>?,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        val key = when (kind) {
            0 -> defaultDeliveryMethod
            1 -> defaultSharingDuration
            3 -> RepositoryKeys.announceMode
            6 -> RepositoryKeys.tileServerUrl
            else -> throw IllegalArgumentException("No text setting of kind $kind")
        }
        if (value == null) preferences.remove(key) else preferences[key] = value
    }

    companion object {
        val defaultDeliveryMethod = stringPreferencesKey("default_delivery_method")
        val defaultSharingDuration = stringPreferencesKey("default_sharing_duration")
    }
}
