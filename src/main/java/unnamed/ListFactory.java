package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** The callers' name for kotlin's list builders (listOf). */
public final class ListFactory {
    private ListFactory() {
    }

    public static List listOf(Object... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static List of(Object element) {
        return CollectionsKt.listOf(element);
    }

    public static List of(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static List singletonList(Object element) {
        return CollectionsKt.listOf(element);
    }

    public static List single(Object element) {
        return CollectionsKt.listOf(element);
    }
}
