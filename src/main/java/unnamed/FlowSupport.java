package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharedFlow;

/** The callers' name for collecting a shared flow: each value it gives is handed to the block. */
public final class FlowSupport {
    private FlowSupport() {
    }

    public static Object collectWith(Continuation continuation, Function1 block, SharedFlow flow) {
        FlowCollector collector = (value, ignored) -> block.invoke(value);
        return flow.collect(collector, continuation);
    }
}
