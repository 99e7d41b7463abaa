package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** The callers' name for kotlin's equality check of two nullable values (Intrinsics.areEqual). */
public final class Comparisons {
    private Comparisons() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static boolean equals(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }
}
