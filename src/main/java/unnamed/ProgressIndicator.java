/*
 * Calls Material3's CircularProgressIndicator by its mangled JVM name through MangledCalls,
 * passing every argument on unchanged.
 */
package unnamed;

import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** Material3's indeterminate CircularProgressIndicator. */
public final class ProgressIndicator {

    private ProgressIndicator() {
    }

    /**
     * changed and defaults are Compose's bit masks; a set default bit keeps the callee's own
     * default for that parameter.
     */
    public static void a(Modifier modifier, long color, float strokeWidth, long trackColor, int strokeCap, float gapSize, Composer composer, int changed, int defaults) {
        MangledCalls.call(ProgressIndicatorKt.class, "CircularProgressIndicator-4lLiAd8", modifier, color, strokeWidth, trackColor, strokeCap, gapSize, composer, changed, defaults);
    }
}
