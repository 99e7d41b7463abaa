package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Merged suspend blocks on the settings view model by index; 6: what needs location permission,
 * the sharing of this device's location, is turned on (MultiTask 20).
 */
class FetchIdentityLambda(
    private val viewModel: SettingsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (index) {
            6 -> viewModel.locationSharingManager.setActive(true)
            else -> throw IllegalArgumentException("FetchIdentityLambda $index")
        }
    }
}
