package unnamed;

import android.util.Log;

/** An outlined android.util.Log call: prefix and value, logged under tag. */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static void formatLog(String prefix, String value, String tag) {
        Log.d(tag, prefix + value);
    }
}
