package unnamed;

import dagger.internal.Provider;

/**
 * The callers' name for Dagger's Provider: the factories and SwitchingProvider implement it, so
 * each of them is a dagger.internal.Provider that Dagger's own wrappers (DoubleCheck) accept.
 */
public interface db5<T> extends Provider<T> {
}
