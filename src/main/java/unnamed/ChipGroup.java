package unnamed;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.material3.ChipKt;
import androidx.compose.material3.SelectableChipColors;
import androidx.compose.material3.SelectableChipElevation;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Material3's FilterChip in the shortened form the chip rows call: shape and interactionSource are
 * left out (always their defaults); the default mask keeps the numbering of the full parameter list.
 */
public final class ChipGroup {

    private ChipGroup() {
    }

    public static void chipGroup(boolean selected, Function0 onClick, Function2 label, Modifier modifier, boolean enabled,
            Function2 leadingIcon, Function2 trailingIcon, SelectableChipColors colors, SelectableChipElevation elevation,
            BorderStroke border, Composer composer, int changed, int defaults) {
        // The second changed word (border, interactionSource) is not passed on: 0 lets the chip
        // compare those parameters itself.
        ChipKt.FilterChip(selected, onClick, label, modifier, enabled, leadingIcon, trailingIcon, null, colors, elevation, border, null,
                composer, changed, 0, defaults);
    }
}
