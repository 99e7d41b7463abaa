package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.TimeoutKt;

/** kotlinx-coroutines withTimeout for state machines that pass their own continuation. */
public final class FlowBuilders {
    private FlowBuilders() {
    }

    public static Object withTimeout(long millis, Function2 block, Continuation continuation) {
        return TimeoutKt.withTimeout(millis, block, continuation);
    }
}
