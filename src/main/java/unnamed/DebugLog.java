package unnamed;

import android.util.Log;

/** Outlined android.util.Log calls: the message is built from the parts, then logged under tag. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void logConcat(String first, String second, String third, String tag) {
        Log.d(tag, first + second + third);
    }

    /** Outlined data-class hashCode step: the value's hash added to the running one, times the factor. */
    public static int combineHash(Object value, int hash, int factor) {
        return (value.hashCode() + hash) * factor;
    }
}
