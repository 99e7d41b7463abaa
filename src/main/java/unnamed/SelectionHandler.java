package unnamed;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;

/**
 * A chooser's own entry, picked; kind 1 (TimeRangeChipsContent): the custom time range, whose
 * input opens seeded with the range in force.
 */
public final class SelectionHandler implements ActionCallback2 {
    public final int rangeSeconds;
    public final MutableState showInput;
    public final MutableState inputRange;
    public final int kind;

    public SelectionHandler(int rangeSeconds, MutableState showInput, MutableState inputRange, int kind) {
        this.rangeSeconds = rangeSeconds;
        this.showInput = showInput;
        this.inputRange = inputRange;
        this.kind = kind;
    }

    @Override
    public Object run() {
        if (kind != 1) {
            throw new IllegalArgumentException("SelectionHandler kind " + kind);
        }
        inputRange.setValue(rangeSeconds);
        showInput.setValue(true);
        return Unit.INSTANCE;
    }
}
