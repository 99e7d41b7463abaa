/*
 * Static Java access to a view model's coroutine scope.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Hands on to lifecycle's viewModelScope.
 */
public final class ScopeLookup {
    private ScopeLookup() {
    }

    /**
     * Work launched in the returned scope is cancelled when the view model is cleared.
     */
    public static CoroutineScope scopeOf(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }
}
