package unnamed;

import android.util.Log;

/** An outlined android.util.Log call: prefix and value, logged under tag. */
public final class PrefixLog {
    private PrefixLog() {
    }

    public static void logValue(Object value, String prefix, String tag) {
        Log.d(tag, prefix + value);
    }
}
