package unnamed;

import kotlin.Unit;

/** The callers' name for kotlin.Unit: field a is Unit.INSTANCE. */
public final class q47 {
    public static final Unit a = Unit.INSTANCE;

    private q47() {
    }
}
