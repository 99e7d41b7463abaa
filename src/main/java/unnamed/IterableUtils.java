package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** The callers' name for kotlin's Iterable.toList(). */
public final class IterableUtils {
    private IterableUtils() {
    }

    public static List toList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }
}
