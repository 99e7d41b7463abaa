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

    /** Outlined data-class hashCode step: adds the text's hash, then multiplies. */
    public static int combineStringHash(int hash, int multiplier, String text) {
        return (hash + text.hashCode()) * multiplier;
    }

    /** Outlined data-class toString step: appends the four parts. */
    public static void appendFields(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    /** Outlined data-class toString end: appends the four parts and returns the text. */
    public static String appendFieldsAndBuild(StringBuilder builder, String first, String second, String third, String fourth) {
        return builder.append(first).append(second).append(third).append(fourth).toString();
    }

    public static int combineHash(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** Outlined string concatenation: appends the four parts and returns the text. */
    public static String concat(StringBuilder builder, String first, String second, String third, String fourth) {
        return appendFieldsAndBuild(builder, first, second, third, fourth);
    }
}
