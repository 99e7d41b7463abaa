/*
 * Holds Dispatchers.IO under two static field names, INSTANCE and instance.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The callers' name for kotlinx-coroutines Dispatchers.IO. */
public final class IoDispatcher2 {
    public static final CoroutineDispatcher INSTANCE = Dispatchers.getIO();
    /**
     * Same dispatcher object as INSTANCE, not a second one.
     */
    public static final CoroutineDispatcher instance = INSTANCE;

    private IoDispatcher2() {
    }
}
