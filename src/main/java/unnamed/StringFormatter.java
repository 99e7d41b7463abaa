package unnamed;

import android.util.Log;

/** An outlined android.util.Log call: prefix and value, logged under tag. */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static void formatLog(String prefix, String value, String tag) {
        Log.d(tag, prefix + value);
    }

    /** Outlined concatenation: before, text, between, the number, after. */
    public static String joinAround(int number, String before, String text, String between, String after) {
        return before + text + between + number + after;
    }

    /** Outlined concatenation: the number between prefix and suffix. */
    public static String wrapInt(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }

    public static String join(String prefix, String value) {
        return prefix + value;
    }

    /** Outlined concatenation: before, text, between, the value, after (the system info's OS line). */
    public static String format(String value, String before, String text, String between, String after) {
        return before + text + between + value + after;
    }
}
