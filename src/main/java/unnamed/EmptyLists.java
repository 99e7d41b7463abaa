package unnamed;

import java.util.List;

import kotlin.collections.EmptyList;

/** kotlin's emptyList() (the shared EmptyList). */
public final class EmptyLists {
    public static final List instance = EmptyList.INSTANCE;
    public static final List NONE = EmptyList.INSTANCE;

    private EmptyLists() {
    }
}
