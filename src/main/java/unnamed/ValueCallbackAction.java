/*
 * Runs a stored callback with the current value.value of a ValueHolder when run is called. Case 0
 * and every other kind do the same thing, and each returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ValueCallbackAction implements ActionCallback2 {
    public final Function1 callback ;
    public final  ValueHolder value;
    public final int kind;

    public ValueCallbackAction (
            Function1 callback,
            ValueHolder valueFlow,
            int kind
    ) {
        this.kind = kind;
        this.callback = callback;
        this.value = valueFlow;
    }

    @Override
    public final Object run() {
        int kind = this.kind;
        ValueHolder value = this.value;
        Function1 callback = this.callback;
        switch (kind) {
            case 0:
                // The value is read at call time, not at construction, so later changes to the
                // holder reach the callback.
                callback.invoke(value.value);
                return Unit.INSTANCE;
            default:
                callback.invoke(value.value);
                return Unit.INSTANCE;
        }
    }
}
