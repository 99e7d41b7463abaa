package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** The outlined throw of an exhaustive Kotlin when that matched no branch. */
public final class UnreachableBranch {
    private UnreachableBranch() {
    }

    public static void raise() {
        throw new NoWhenBranchMatchedException();
    }
}
