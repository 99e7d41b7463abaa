package unnamed

import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

/** Keys of the settings the settings writers store one value under (ReticulumSuspendTask). */
object SettingsKeys {
    /** A BatteryProfile, by its constant's name. */
    val BATTERY_PROFILE = stringPreferencesKey("battery_profile")

    /** An ImageCompressionPreset, by its constant's name. */
    val IMAGE_COMPRESSION = stringPreferencesKey("image_compression_preset")

    /** The RNode board chosen, by its constant's name. */
    val RNODE_HARDWARE = stringPreferencesKey("rnode_hardware")

    // The code names these two by their kind alone; no reader of them is known yet.
    val OPTIONAL_LONG_SETTING = longPreferencesKey("optional_long_setting")
    val STRING_SET_SETTING = stringSetPreferencesKey("string_set_setting")

    /** The settings flags, where the flags edit (CoSettingAction 19) keeps them. */
    val FLAGS_SETTING = CoSettingAction.settingsFlags
}
