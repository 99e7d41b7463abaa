package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Merged settings actions by index; 12: the action kept while location permission is asked
 * (MultiTask 20), run on the view model's scope once it is given.
 */
class SettingsTrigger(private val viewModel: SettingsViewModel, private val index: Int) : () -> Unit {
    override fun invoke() {
        when (index) {
            12 -> viewModel.viewModelScope.launch { FetchIdentityLambda(viewModel, null, 6).invoke(this) }
            else -> throw IllegalArgumentException("SettingsTrigger $index")
        }
    }
}
