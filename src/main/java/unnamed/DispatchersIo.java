package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The callers' name for kotlinx-coroutines Dispatchers.IO. */
public final class DispatchersIo {
    public static final CoroutineDispatcher IO = Dispatchers.getIO();

    private DispatchersIo() {
    }
}
