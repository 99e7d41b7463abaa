package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** The outlined throw of an exhaustive Kotlin when that matched no branch: b(). */
public final class n {
    private n() {
    }

    public static void b() {
        throw new NoWhenBranchMatchedException();
    }
}
