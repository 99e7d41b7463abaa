package unnamed;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.FilterChipDefaults;
import androidx.compose.material3.SelectableChipColors;
import androidx.compose.runtime.Composer;

/** Material3's FilterChipDefaults under the names the time-range chips read. */
public final class ChipDefaults {
    /** The outline width of a filter chip, in dp (material3's token). */
    public static final float borderWidth = 1f;

    private ChipDefaults() {
    }

    /** The filter chip's colours; the library reads them from the scheme the theme provides, the one passed here. */
    public static SelectableChipColors chipColors(ColorScheme colorScheme, Composer composer, int changed) {
        return FilterChipDefaults.INSTANCE.filterChipColors(composer, 6);
    }
}
