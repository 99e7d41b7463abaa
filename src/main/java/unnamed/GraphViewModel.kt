package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * hilt-navigation-compose's hiltViewModel: the owner's view model built by the factory that knows
 * the app's graph (i62.v), so a navigation entry's screen gets the same kinds as the activity's.
 */
@Composable
inline fun <reified VM : ViewModel> graphViewModel(): VM {
    val owner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
    return viewModel(owner, factory = i62.v(owner, currentComposer))
}
