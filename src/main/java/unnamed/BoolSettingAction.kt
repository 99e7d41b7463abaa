package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/**
 * The settings edits that store one boolean, merged into one class; the kind picks the key:
 * 0 allow_calls_from_contacts_only, 1 allow_voice_calls, 6 block_unknown_senders, 28 the paused
 * location sharing that the map clears when it starts sharing again (MapViewModelCoroutine 14).
 * 4, 19 and 20 (setFlagFour, setFlagNineteen, setFlagTwenty) have no caller in the app's code; they
 * write the switches the settings screen shows that nothing else writes: the own instance preferred,
 * auto announce, announce on start only.
 */
class BoolSettingAction(
    private val enabled: Boolean,
    @Suppress("unused") completion: Continuation<Any?>?,
    private val kind: Int,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        val key = when (kind) {
            0 -> RepositoryKeys.allowCallsFromContactsOnly
            1 -> RepositoryKeys.allowVoiceCalls
            4 -> RepositoryKeys.preferOwnInstance
            6 -> RepositoryKeys.blockUnknownSenders
            19 -> RepositoryKeys.autoAnnounceEnabled
            20 -> RepositoryKeys.announceOnStartupOnly
            28 -> RepositoryKeys.locationSharingPaused
            else -> throw IllegalArgumentException("No boolean setting of kind $kind")
        }
        preferences[key] = enabled
    }
}
