/*
 * Runs content with the given composition-local values provided, by passing the array, content,
 * composer and changed flags straight to CompositionLocalProvider.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import kotlin.jvm.functions.Function2;

/** Compose runtime's CompositionLocalProvider(values, content) under its short name. */
public final class me7 {

    private me7() {
    }

    public static void d(ProvidedValue[] values, Function2 content, Composer composer, int changed) {
        CompositionLocalKt.CompositionLocalProvider(values, content, composer, changed);
    }
}
