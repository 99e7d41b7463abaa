package unnamed;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * A kotlinx-coroutines MutableStateFlow under the callers' name, with the state flow's own
 * updateState(expected, value): a null expected value sets unconditionally, any other one
 * compares and sets.
 */
public final class MutableStateCell {
    public final MutableStateFlow flow;

    public MutableStateCell(Object initial) {
        this.flow = StateFlowKt.MutableStateFlow(initial);
    }

    public Object getValue() {
        return flow.getValue();
    }

    public void setValue(Object value) {
        flow.setValue(value);
    }

    /** The state flow's update { }: applies function until no other writer came between. */
    public void update(Function1 function) {
        while (true) {
            Object current = flow.getValue();
            if (flow.compareAndSet(current, function.invoke(current))) {
                return;
            }
        }
    }

    public boolean updateState(Object expected, Object value) {
        if (expected == null) {
            flow.setValue(value);
            return true;
        }
        return flow.compareAndSet(expected, value);
    }

    public boolean compareAndSet(Object expected, Object value) {
        return flow.compareAndSet(expected, value);
    }
}
