package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** kotlinx-coroutines' Dispatchers under the name its callers use. */
public final class DispatcherRegistry {
    public static final CoroutineDispatcher io = Dispatchers.getIO();

    private DispatcherRegistry() {
    }
}
