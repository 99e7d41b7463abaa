/*
 * Card content for the battery section, run as a three-argument Compose lambda: invoke ignores its
 * scope and change flags and draws BatteryProfileList with the profile, callback and colour fixed
 * at construction.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** Card content of the battery section: the profile choices (BatteryProfileList). */
public final class BatteryOptimizationSection implements Function3 {
    public final BatteryProfile profile;
    public final Function1 onSelect;
    /**
     * Packed colour value, passed unchanged to the list as its text colour.
     */
    public final long textColor;

    public BatteryOptimizationSection(BatteryProfile profile, Function1 onSelect, long textColor) {
        this.profile = profile;
        this.onSelect = onSelect;
        this.textColor = textColor;
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        BatteryProfileChoices.BatteryProfileList(profile, onSelect, textColor, (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
