package unnamed;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/** A confirm button's click (kind 10, ComposeLambdaContent 22): the state's current value goes to the callback. */
public final class OnClickWrapper implements ActionCallback2 {
    public final Function1 onConfirm;
    public final MutableState value;
    public final int kind;

    public OnClickWrapper(Function1 onConfirm, MutableState value, int kind) {
        this.onConfirm = onConfirm;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        onConfirm.invoke(value.getValue());
        return Unit.INSTANCE;
    }
}
