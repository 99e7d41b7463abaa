package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The app's settings DataStore (SettingsProvider) under the names the settings code uses. */
object SettingsDataStore {
    fun of(context: Context): DataStore<Preferences> = SettingsProvider.dataStore(context)

    fun dataStoreOf(context: Context): DataStore<Preferences> = SettingsProvider.dataStore(context)
}
