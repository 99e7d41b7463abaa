package unnamed;

import java.util.List;

import kotlin.collections.EmptyList;

/** kotlin's emptyList() (the shared EmptyList) under the callers' name. */
public final class EmptyListSingleton {
    public static final List INSTANCE = EmptyList.INSTANCE;

    private EmptyListSingleton() {
    }
}
