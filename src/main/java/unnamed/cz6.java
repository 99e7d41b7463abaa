package unnamed;

import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;

/**
 * Material3's TopAppBarDefaults: the expanded height in dp (a), and topAppBarColors with the
 * container, navigation icon, title and action colours given (b); the scrolled container and
 * subtitle colours keep their defaults, as the default mask the callers pass says.
 */
public final class cz6 {

    public static final float a = (Float) MangledCalls.callOn(TopAppBarDefaults.INSTANCE, "getTopAppBarExpandedHeight-D9Ej5fM");

    private cz6() {
    }

    public static TopAppBarColors b(long containerColor, long navigationIconContentColor, long titleContentColor,
            long actionIconContentColor, Composer composer, int defaults) {
        return (TopAppBarColors) MangledCalls.callOn(TopAppBarDefaults.INSTANCE, "topAppBarColors-5tl4gsc", containerColor, 0L,
                navigationIconContentColor, titleContentColor, actionIconContentColor, 0L, composer, 0, defaults);
    }
}
