/*
 * Zero-argument callback that sets the held MutableState to 0, then runs the stored action and
 * returns Unit.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalAction implements ActionCallback2 {
    public final int branch;
    public final MutableState receiver;
    public final Function0 action;

    public ConditionalAction(MutableState viewModelHolder, Function0 actionCallback2, int branch) {
        this.branch = branch;
        this.receiver = viewModelHolder;
        this.action = actionCallback2;
    }

    @Override
    public final Object invoke() {
        // Every branch value, whether 0, 1 or any other, runs the same two steps in the same
        // order. The state is reset before the action is invoked.
        int branch = this.branch;
        Unit unit = Unit.INSTANCE;
        Function0 actionCallback2 = this.action;
        MutableState viewModelHolder = this.receiver;
        switch (branch) {
            case 0:
                viewModelHolder.setValue(0);
                actionCallback2.invoke();
                return unit;
            case 1:
                viewModelHolder.setValue(0);
                actionCallback2.invoke();
                return unit;
            default:
                viewModelHolder.setValue(0);
                actionCallback2.invoke();
                return unit;
        }
    }
}
