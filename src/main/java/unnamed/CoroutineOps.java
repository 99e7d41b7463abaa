package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.DelayKt;

/** kotlinx-coroutines suspend calls for state machines that pass their own continuation. */
public final class CoroutineOps {
    private CoroutineOps() {
    }

    /** delay(millis). */
    public static Object delayFor(long millis, Continuation continuation) {
        return DelayKt.delay(millis, continuation);
    }

    /** coroutineScope(block). */
    public static Object runScoped(Function2 block, Continuation continuation) {
        return CoroutineScopeKt.coroutineScope(block, continuation);
    }
}
