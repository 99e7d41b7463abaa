package unnamed;

import kotlin.text.StringsKt;

/** The callers' name for kotlin's CharSequence.isBlank(). */
public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
