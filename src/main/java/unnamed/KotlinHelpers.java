package unnamed;

import kotlin.math.MathKt;

/** The callers' name for kotlin's roundToInt. */
public final class KotlinHelpers {
    private KotlinHelpers() {
    }

    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }
}
