package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The callers' name for kotlinx-coroutines Dispatchers: io is Dispatchers.IO. */
public final class DispatcherSet {
    public static final CoroutineDispatcher io = Dispatchers.getIO();

    private DispatcherSet() {
    }
}
