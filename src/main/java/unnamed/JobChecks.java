/*
 * Wraps JobKt.isActive so Java callers can check whether a context's job is still active.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.JobKt;

/** The callers' name for kotlinx-coroutines CoroutineContext.isActive. */
public final class JobChecks {
    private JobChecks() {
    }

    public static boolean isActive(CoroutineContext context) {
        return JobKt.isActive(context);
    }
}
