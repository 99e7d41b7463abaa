package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** The outlined throw of an exhaustive Kotlin when that matched no branch. */
public final class NoBranch {
    private NoBranch() {
    }

    public static void fail() {
        throw new NoWhenBranchMatchedException();
    }
}
