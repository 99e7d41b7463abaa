package unnamed;

import android.util.Log;

/** Outlined android.util.Log calls: prefix and value, logged under tag. */
public final class Logs {
    private Logs() {
    }

    public static void debugWithText(String prefix, String text, String tag) {
        Log.d(tag, prefix + text);
    }

    public static void debugWithCount(int count, String prefix, String tag) {
        Log.d(tag, prefix + count);
    }
}
