package unnamed;

import androidx.compose.runtime.FloatState;
import androidx.compose.material3.TextFieldLabelScope;

/**
 * Adapts a FloatState to material3's TextFieldLabelScope (the label's minimized progress)
 */
public final class FloatValueAdapter implements TextFieldLabelScope {
    public final FloatState source;

    public FloatValueAdapter(FloatState src) {
        this.source = src;
    }

    @Override
    public final float getLabelMinimizedProgress() {
        // Reads the state on every call; the value must be a Number.
        return ((Number) source.getValue()).floatValue();
    }
}
