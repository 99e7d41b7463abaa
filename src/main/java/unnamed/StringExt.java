package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * The callers' name for more string helpers of kotlin.text (StringsKt). A trailing mask is the
 * default-argument mask of the library call and the defaults are given here.
 */
public final class StringExt {
    private StringExt() {
    }

    /** indexOf(char) from startIndex, not ignoring case. */
    public static int indexOf(CharSequence text, char c, int startIndex, int mask) {
        return StringsKt.indexOf(text, c, startIndex, false);
    }

    /** split(*delimiters) with ignoreCase false and no limit. */
    public static List<String> splitByChars(CharSequence text, char[] delimiters, int mask) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** split(*delimiters) with ignoreCase false and no limit. */
    public static List<String> splitByStrings(CharSequence text, String[] delimiters, int ignoreCase, int mask) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static String substringAfter(String text, String delimiter, String missing) {
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    public static String removePrefix(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /** The part after the last '/', or the whole path when it has none. */
    public static String lastSegment(String path) {
        return StringsKt.substringAfterLast(path, '/', path);
    }
}
