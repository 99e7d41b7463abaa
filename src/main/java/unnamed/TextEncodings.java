package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** The callers' name for kotlin.text.Charsets. */
public final class TextEncodings {
    public static final Charset UTF_8 = Charsets.UTF_8;

    private TextEncodings() {
    }
}
