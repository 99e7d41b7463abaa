/*
 * Holds a fixed initial flag, an atomic reference that starts empty, and a snapshot float state
 * that starts at 0, so Compose readers are notified when it changes.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import androidx.compose.runtime.FloatState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;

public final class PendingStateHolder {
    public final boolean initial;
    public final AtomicReference ref = new AtomicReference<>(null);
    public final FloatState value;

    public PendingStateHolder(boolean initial) {
        this.initial = initial;
        this.value = PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0f);
    }
}
