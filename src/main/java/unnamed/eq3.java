/*
 * Passes every argument straight on to Clickables.clickable in the same order and returns the
 * modifier it builds, changing none of them.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;

/** Clickables.clickable (Compose foundation Modifier.clickable) under its short name. */
public final class eq3 {

    private eq3() {
    }

    public static Modifier T(Modifier modifier, boolean enabled, String onClickLabel, Object role, Function0 onClick, int defaults) {
        return Clickables.clickable(modifier, enabled, onClickLabel, role, onClick, defaults);
    }
}
