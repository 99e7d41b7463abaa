package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The callers' name for kotlinx-coroutines Dispatchers.IO. */
public final class IoDispatcher {
    public static final CoroutineDispatcher dispatcher = Dispatchers.getIO();

    private IoDispatcher() {
    }
}
