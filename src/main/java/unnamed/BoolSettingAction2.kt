package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/**
 * The settings edits that store one boolean kept only in the data store (no cross-process copy),
 * merged into one class; the kind picks the key: 0 onboarding completed.
 */
class BoolSettingAction2(
    private val enabled: Boolean,
    @Suppress("unused") completion: Continuation<Any?>?,
    private val kind: Int,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        val key = when (kind) {
            0 -> RepositoryKeys.onboardingCompleted
            else -> throw IllegalArgumentException("No boolean setting of kind $kind")
        }
        preferences[key] = enabled
    }
}
