package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds the one DependencyContainer of the process, built on its first use.
 */
public final class DependencyHolder {
    public static final Lazy<DependencyContainer> lazyInstance = LazyKt.lazy(DependencyContainer::new);

    private DependencyHolder() {
    }
}
