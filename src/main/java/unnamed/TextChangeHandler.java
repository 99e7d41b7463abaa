package unnamed;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/** A text field's onValueChange (kind 28, ComposeLambdaContent 5): the new text goes into the state. */
public final class TextChangeHandler implements Function1<Object, Object> {
    public final MutableState text;
    public final int kind;

    public TextChangeHandler(MutableState text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        text.setValue(value);
        return Unit.INSTANCE;
    }
}
