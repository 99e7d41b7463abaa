/*
 * Gives CardComposable.e a static entry point under this class's name, passing modifier, shape,
 * colors, elevation, border, content, composer, changed flags and default mask through unchanged.
 */
package unnamed;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function3;

/** CardComposable (material3 Card) under its short name. */
public final class z9 {

    private z9() {
    }

    public static void e(Modifier modifier, Shape shape, CardColors colors, CardElevation elevation, BorderStroke border,
            Function3 content, Composer composer, int changed, int defaults) {
        // The argument order must match CardComposable.e, because changed and defaults are bit
        // words whose bits follow parameter positions.
        CardComposable.e(modifier, shape, colors, elevation, border, content, composer, changed, defaults);
    }
}
