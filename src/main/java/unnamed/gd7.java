package unnamed;

import android.app.Activity;

import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

/**
 * androidx.window's per-API-level step that measures an activity's window (ik1, s80, vq6 are its
 * tiers). The public calculator picks the tier for the running API level itself.
 */
public final class gd7 {
    public WindowMetrics d(Activity activity, WindowMetricsCalculator calculator) {
        return calculator.computeCurrentWindowMetrics(activity);
    }
}
