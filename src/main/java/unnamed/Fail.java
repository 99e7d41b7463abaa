package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** The outlined throw of an exhaustive Kotlin when that matched no branch. */
public final class Fail {
    private Fail() {
    }

    public static void fail() {
        throw new NoWhenBranchMatchedException();
    }

    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }
}
