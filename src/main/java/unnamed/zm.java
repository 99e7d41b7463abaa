package unnamed;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Material3's TopAppBar(title, modifier, navigationIcon, actions, expandedHeight in dp,
 * windowInsets, colors) without the scroll behaviour, which the callers always leave at its
 * default; the changed flags and default mask keep the numbering of the full function.
 */
public final class zm {

    private zm() {
    }

    public static void b(Function2 title, Modifier modifier, Function2 navigationIcon, Function3 actions, float expandedHeight,
            WindowInsets windowInsets, TopAppBarColors colors, Composer composer, int changed, int defaults) {
        MangledCalls.call(AppBarKt.class, "TopAppBar-GHTll3U", title, modifier, navigationIcon, actions, expandedHeight, windowInsets,
                colors, null, composer, changed, defaults);
    }
}
