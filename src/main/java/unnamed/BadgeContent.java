package unnamed;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;

/** A row's click that opens or closes what it shows (kind 26, ComposeLambdaContent 1): the flag flips. */
public final class BadgeContent implements ActionCallback2 {
    public final MutableState expanded;
    public final int kind;

    public BadgeContent(MutableState expanded, int kind) {
        this.expanded = expanded;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        expanded.setValue(!((Boolean) expanded.getValue()));
        return Unit.INSTANCE;
    }
}
