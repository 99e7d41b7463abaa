package unnamed;

import kotlin.ranges.RangesKt;

/** The callers' name for kotlin's coerceIn on numbers. */
public final class MathUtils {
    private MathUtils() {
    }

    public static float coerceIn(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static double clamp(double value, double min, double max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
