package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Hands on to kotlin's shared empty list ({@code emptyList()}). */
public final class EmptyLists {
    public static final List instance = CollectionsKt.emptyList();

    private EmptyLists() {
    }
}
