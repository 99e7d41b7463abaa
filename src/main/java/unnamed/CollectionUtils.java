package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * The callers' name for kotlin's collection helpers (CollectionsKt, ArraysKt). A trailing mask is
 * the default-argument mask of the library call.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static Object firstOrNull(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static Object firstOrNull(Iterable iterable) {
        return CollectionsKt.firstOrNull(iterable);
    }

    public static Object last(List list) {
        return CollectionsKt.last(list);
    }

    public static Object single(Iterable iterable) {
        return CollectionsKt.single(iterable);
    }

    public static List flatten(Iterable iterables) {
        return CollectionsKt.flatten(iterables);
    }

    public static List toList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static List plus(Collection collection, Iterable elements) {
        return CollectionsKt.plus(collection, elements);
    }

    public static void sortInPlace(Object[] array) {
        ArraysKt.sort(array);
    }

    public static void sortInPlace(List list) {
        CollectionsKt.sort(list);
    }

    /**
     * joinToString(separator, prefix, postfix, transform); mask bit 2 leaves prefix at "", 4 postfix
     * at "", 32 transform at none. Limit and truncation stay at their defaults.
     */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString(iterable,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                -1, "...",
                (mask & 32) != 0 ? null : transform);
    }
}
