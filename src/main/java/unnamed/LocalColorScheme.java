/*
 * Exposes Material3's LocalColorScheme composition local under four static fields that all hold
 * the same object. Reading any of them inside a composable yields the current theme's ColorScheme.
 */
package unnamed;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/** Material3's LocalColorScheme under the names the composables read it by. */
public class LocalColorScheme {

    public static final ProvidableCompositionLocal<ColorScheme> a = ColorSchemeKt.getLocalColorScheme();
    public static final ProvidableCompositionLocal<ColorScheme> key = a;
    public static final ProvidableCompositionLocal<ColorScheme> CURRENT = a;
    public static final ProvidableCompositionLocal<ColorScheme> defaultValue = a;

    protected LocalColorScheme() {
    }
}
