package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The app's settings DataStore (SettingsProvider) under the name the settings actions use. */
object ConfigKeys {
    fun getDataStore(context: Context): DataStore<Preferences> = SettingsProvider.dataStore(context)
}
