package unnamed

import androidx.datastore.preferences.core.longPreferencesKey

/** The settings store's one long read on its own (SettingsRepository.getLongSetting). */
object LongKey {
    /** When the update check last ran (ms); 0 when it never has. */
    val longSetting = longPreferencesKey("last_update_check_time")
}
