package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** The callers' name for kotlin's equality check of two nullable values (Intrinsics.areEqual). */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }
}
