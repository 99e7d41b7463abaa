package unnamed;

import androidx.compose.runtime.FloatState;

/**
 * Adapts a FloatState to the Measurer interface
 */
public final class FloatValueAdapter implements Measurer {
    public final FloatState source;

    public FloatValueAdapter(FloatState src) {
        this.source = src;
    }

    @Override
    public final float getProgress() {
        // Reads the state on every call; the value must be a Number.
        return ((Number) source.state.getValue()).floatValue();
    }
}
