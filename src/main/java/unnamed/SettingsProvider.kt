package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore

private val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** The app's settings store: one DataStore of preferences per process, in the file "settings". */
object SettingsProvider {
    @JvmStatic
    fun dataStore(context: Context): DataStore<Preferences> = context.applicationContext.settingsDataStore
}

/** The settings store as the discovery screen edits it. */
fun settingsDataStore(context: Context): DataStore<Preferences> = SettingsProvider.dataStore(context)

suspend fun editSettings(store: DataStore<Preferences>, change: suspend (MutablePreferences) -> Unit) {
    store.edit(change)
}
