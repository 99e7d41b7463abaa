package unnamed;

import kotlin.Unit;

/** The callers' name for kotlin.Unit: INSTANCE is Unit.INSTANCE. */
public final class VoidResult {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private VoidResult() {
    }
}
