package unnamed;

import kotlin.text.StringsKt;

/** The callers' name for kotlin's String.startsWith(prefix, ignoreCase) and String.toLongOrNull(radix). */
public final class DbHelper {
    private DbHelper() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static Long toLongOrNull(int radix, String text) {
        return StringsKt.toLongOrNull(text, radix);
    }
}
