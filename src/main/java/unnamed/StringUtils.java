package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * The callers' name for the string helpers of kotlin.text (StringsKt); each hands on to the
 * standard library. Where a caller passes a trailing mask, it is the default-argument mask of the
 * library call and the defaults are given here.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** The first n characters of text (String.take(n)). */
    public static String take(int n, String text) {
        return StringsKt.take(text, n);
    }

    /** The first n characters of text (String.take(n)); null stays null, as the relay's log line passes it (SettingsActionCoroutine 0). */
    public static String truncate(int n, String text) {
        return text == null ? null : StringsKt.take(text, n);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static CharSequence trimEnd(CharSequence text) {
        return StringsKt.trimEnd(text);
    }

    /** split(*delimiters) with ignoreCase false and no limit. */
    public static List<String> split(CharSequence text, String[] delimiters, int ignoreCase, int mask) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static String substringAfter(String text, String delimiter, String missing) {
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    public static String removePrefix(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /** indexOf(char) from startIndex, not ignoring case. */
    public static int indexOf(CharSequence text, char c, int startIndex, int mask) {
        return StringsKt.indexOf(text, c, startIndex, false);
    }

    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, other, startIndex, ignoreCase);
    }

    public static int indexOfAny(CharSequence text, char[] chars, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOfAny(text, chars, startIndex, ignoreCase);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean regionMatches(CharSequence text, int offset, CharSequence other, int otherOffset,
            int length, boolean ignoreCase) {
        return StringsKt.regionMatches(text, offset, other, otherOffset, length, ignoreCase);
    }

    /** text padded at the start with '0' to length (used for two-digit hex). */
    public static String padStart(int length, String text) {
        return StringsKt.padStart(text, length, '0');
    }

    /** prefix followed by the number, e.g. "pos:3". */
    public static String prefixedNumber(int number, String prefix) {
        return prefix + number;
    }

    /** The part of a path after its last '/'. */
    public static String fileNameFromPath(String path) {
        return StringsKt.substringAfterLast(path, '/', path);
    }
}
