package unnamed;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Static helpers that the code calls under this name: a MutableStateFlow with a first value, and
 * lifecycle's lifecycleScope.
 */
public final class FlowKt {
    private FlowKt() {
    }

    public static MutableStateFlow stateFlowOf(Object value) {
        return StateFlowKt.MutableStateFlow(value);
    }

    public static LifecycleCoroutineScope lifecycleScopeOf(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }
}
