package unnamed;

import androidx.window.layout.WindowMetricsCalculator;

/** Holds androidx.window's calculator (WindowMetricsCalculator.getOrCreate) under its short name. */
public final class dd7 {
    public static final fd7 b = new fd7(WindowMetricsCalculator.getOrCreate());

    private dd7() {
    }
}
