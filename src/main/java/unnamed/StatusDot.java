package unnamed;

import androidx.compose.material3.SwitchKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;

/**
 * Material3's Switch in the shortened form the interface cards call: the two left-out parameters
 * (always defaults) arrive as nulls; the default mask keeps the numbering of the full Switch.
 */
public final class StatusDot {

    private StatusDot() {
    }

    public static void show(boolean checked, Function1 onCheckedChange, Object unused1, boolean enabled, Object unused2,
            Composer composer, int changed, int defaults) {
        SwitchKt.Switch(checked, onCheckedChange, null, null, enabled, null, null, composer, changed, defaults);
    }
}
