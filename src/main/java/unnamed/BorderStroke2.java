package unnamed;

import androidx.compose.material3.CardColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.ColorKt;

/**
 * Material3's CardDefaults.cardColors with only the container colour given, as qn7.N; and
 * ui-graphics Color(argb), packed (color, of).
 */
public final class BorderStroke2 {

    private BorderStroke2() {
    }

    public static CardColors N(long containerColor, Composer composer) {
        return qn7.N(containerColor, composer);
    }

    public static long color(long argb) {
        return ColorKt.Color(argb);
    }

    public static long of(long argb) {
        return ColorKt.Color(argb);
    }
}
