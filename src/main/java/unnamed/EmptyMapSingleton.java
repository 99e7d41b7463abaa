package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

/** kotlin's emptyMap() (the shared EmptyMap) under the callers' name. */
public final class EmptyMapSingleton {
    public static final Map INSTANCE = MapsKt.emptyMap();

    private EmptyMapSingleton() {
    }
}
