package unnamed;

import androidx.lifecycle.ViewModelStoreOwner;

import androidx.lifecycle.ViewModelProvider;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;
import java.util.Set;
import kotlin.collections.SetsKt;

/**
 * Compose runtime helpers under the names the restart lambdas call: the changed-flags update of
 * RecomposeScopeImplKt, and Kotlin's setOf for one element.
 */
public class ComposeUtils {

    protected ComposeUtils() {
    }

    public static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    public static int changedFlagsOf(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    public static int changedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    public static <T> Set<T> setOf(T element) {
        return SetsKt.setOf(element);
    }

    /** The view model factory of a screen: the app's graph for a navigation entry (i62.v), else the owner's own default factory. */
    public static ViewModelProvider.Factory createFactory(ViewModelStoreOwner owner, Composer composer) {
        ViewModelProvider.Factory graph = i62.v(owner, composer);
        if (graph != null) return graph;
        return owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelProviderFactory() : null;
    }
}
