package unnamed;

import kotlin.text.StringsKt;

/** The callers' name for kotlin.text helpers: O0 trim, s0 isBlank, M0 take. */
public final class wg6 {
    private wg6() {
    }

    public static CharSequence O0(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static boolean s0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** The first n characters of text. */
    public static String M0(int n, String text) {
        return StringsKt.take(text, n);
    }
}
