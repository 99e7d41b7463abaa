package unnamed;

import androidx.window.layout.WindowMetricsCalculator;

/** androidx.window's WindowMetricsCalculator companion under its short name: b is the calculator. */
public final class fd7 {
    public final WindowMetricsCalculator b;

    fd7(WindowMetricsCalculator b) {
        this.b = b;
    }
}
