package unnamed

import androidx.datastore.preferences.core.booleanPreferencesKey

/** Keys of the settings whose names the code keeps; the cross-process mirror uses the same names. */
internal object RepositoryKeys {
    val allowCallsFromContactsOnly = booleanPreferencesKey("allow_calls_from_contacts_only")
    val allowVoiceCalls = booleanPreferencesKey("allow_voice_calls")
    val blockUnknownSenders = booleanPreferencesKey("block_unknown_senders")
}
