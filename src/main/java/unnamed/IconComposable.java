/*
 * Forwards Material3's Icon for an ImageVector, with the tint passed as a raw long colour.
 */
package unnamed;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

/** Material3's Icon for an ImageVector. */
public final class IconComposable {

    private IconComposable() {
    }

    public static void icon(ImageVector icon, String contentDescription, Modifier modifier, long tint, Composer composer, int changed, int defaults) {
        // The suffixed name is Kotlin's mangled JVM name for Icon, which takes a Color value tint.
        MangledCalls.call(IconKt.class, "Icon-ww6aTOc", icon, contentDescription, modifier, tint, composer, changed, defaults);
    }
}
