package unnamed;

import androidx.window.core.layout.WindowSizeClass;

/**
 * The lower width bound, in dp, of each WindowWidthSizeClass value (0 compact, 1 medium, 2
 * expanded), from window-core's size-class bounds.
 */
public final class SizeClassBreakpoints {
    private SizeClassBreakpoints() {
    }

    public static Integer breakpoint(int value) {
        return value == 2 ? WindowSizeClass.WIDTH_DP_EXPANDED_LOWER_BOUND
                : value == 1 ? WindowSizeClass.WIDTH_DP_MEDIUM_LOWER_BOUND : 0;
    }
}
