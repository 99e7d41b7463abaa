package unnamed;

import android.util.Log;

/**
 * Outlined android.util.Log calls: the message is built from the parts, then logged under tag. Also
 * the outlined step of a generated hashCode: (hash + value's hash) * multiplier.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void logConcat(String first, String second, String third, String tag) {
        Log.d(tag, first + second + third);
    }

    public static int combineHash(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
