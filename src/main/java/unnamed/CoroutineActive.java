package unnamed;

import androidx.compose.material3.DividerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/** Material3's HorizontalDivider(modifier, thickness in dp, colour) under the short name s; setFlag. */
public final class CoroutineActive {

    private CoroutineActive() {
    }

    public static void s(Modifier modifier, float thickness, long color, Composer composer, int changed, int defaults) {
        MangledCalls.call(DividerKt.class, "HorizontalDivider-9IZ8Weo", modifier, thickness, color, composer, changed, defaults);
    }

    /** Writes a boolean flag held in a Compose MutableState. */
    public static void setFlag(MutableState state, boolean value) {
        state.setValue(value);
    }

    /**
     * kotlinx-coroutines' combine of the flows into the collector through the transform, in
     * continuation-passing form; combine makes its own arrays, so the array factory is not needed.
     */
    public static Object combineInto(Continuation continuation, FlowCollector collector, Function0 arrayFactory, Object transform, Flow[] flows) {
        return MapQueriesKt.combineFlowsInto(collector, transform, flows, continuation);
    }
}
