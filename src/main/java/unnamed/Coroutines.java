/*
 * Mask bits pass through unchanged, so bit 1 uses EmptyCoroutineContext and bit 2 uses
 * CoroutineStart.DEFAULT in place of the given arguments.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** The callers' name for kotlinx-coroutines launch, as CoroutineLauncher.launch. */
public final class Coroutines {
    /**
     * The private constructor means the class only holds the static launch.
     */
    private Coroutines() {
    }

    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return CoroutineLauncher.launch(scope, context, start, block, mask);
    }
}
