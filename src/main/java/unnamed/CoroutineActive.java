package unnamed;

import androidx.compose.material3.DividerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

/** Material3's HorizontalDivider(modifier, thickness in dp, colour) under the short name s; setFlag. */
public final class CoroutineActive {

    private CoroutineActive() {
    }

    public static void s(Modifier modifier, float thickness, long color, Composer composer, int changed, int defaults) {
        MangledCalls.call(DividerKt.class, "HorizontalDivider-9IZ8Weo", modifier, thickness, color, composer, changed, defaults);
    }

    /** Writes a boolean flag held in a Compose MutableState. */
    public static void setFlag(MutableState state, boolean value) {
        state.setValue(value);
    }
}
