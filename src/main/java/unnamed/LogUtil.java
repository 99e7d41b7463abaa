package unnamed;

import android.util.Log;

/** Outlined android.util.Log calls: the message is built from the parts, then logged under tag. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void logWithTag(int value, String prefix, String suffix, String tag) {
        Log.d(tag, prefix + value + suffix);
    }

    public static void logConcat(String first, String second, String third, String fourth, String tag) {
        Log.e(tag, first + second + third + fourth);
    }

    public static void logFailure(String prefix, String value, String tag, Throwable error) {
        Log.e(tag, prefix + value, error);
    }
}
