package unnamed;

import kotlin.text.StringsKt;

/** The callers' name for kotlin's String.startsWith(prefix, ignoreCase). */
public final class StringSearch {
    private StringSearch() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
