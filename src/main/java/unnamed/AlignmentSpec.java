package unnamed;

import androidx.compose.ui.Alignment;

/** Compose ui's Alignment constants under the names the layouts read them by. */
public final class AlignmentSpec {

    public static final Alignment.Horizontal p = Alignment.Companion.getStart();
    public static final Alignment.Horizontal start = p;
    public static final Alignment.Horizontal end = Alignment.Companion.getEnd();
    public static final Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();

    private AlignmentSpec() {
    }

    /** The add-contact field's text as an identity code, or a failure for any other text (MultiTask 2). */
    public static ParseResult parse(String text) {
        return MultiTaskTypesKt.parseIdentityCode(text);
    }
}
