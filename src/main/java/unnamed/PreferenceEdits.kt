package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

/** DataStore's Preferences edit under the name the settings code calls it. */
object PreferenceEdits {
    suspend fun edit(dataStore: DataStore<Preferences>, transform: suspend (MutablePreferences) -> Unit): Preferences =
        dataStore.edit(transform)
}
