package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/**
 * The settings edits that take no value, merged into one class (the first argument is the
 * lambda's arity); kind 8 drops the map's own tile server, back to the default tiles
 * (MapViewModelCoroutine 13); kind 10 clears every setting.
 */
class ResetAction(
    @Suppress("unused") arity: Int,
    private val kind: Int,
    @Suppress("unused") completion: Continuation<Any?>?,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        when (kind) {
            8 -> preferences.remove(RepositoryKeys.tileServerUrl)
            10 -> preferences.clear()
            else -> throw IllegalArgumentException("No settings edit of kind $kind")
        }
    }
}
