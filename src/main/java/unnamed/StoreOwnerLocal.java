/*
 * Reads the ViewModelStoreOwner that the surrounding composition provides, for Java callers that
 * hold only the Composer.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;

/**
 * Hands on to lifecycle-viewmodel-compose's LocalViewModelStoreOwner.current.
 */
public final class StoreOwnerLocal {
    private StoreOwnerLocal() {
    }

    public static ViewModelStoreOwner current(Composer composer) {
        // The trailing 0 is the changed-flags argument of the composable getter.
        return LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 0);
    }
}
