package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * DataStore's Preferences.Key of any type by name, as the settings import builds it: a key is
 * matched by its name alone, and the stored type follows the value.
 */
@Suppress("UNCHECKED_CAST")
fun PreferenceKey(name: String): Preferences.Key<Any> = stringPreferencesKey(name) as Preferences.Key<Any>

/** MutablePreferences' set under the name the settings writers call. */
fun <T> MutablePreferences.put(key: Preferences.Key<T>, value: T) {
    set(key, value)
}
