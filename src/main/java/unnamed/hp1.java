package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The callers' name for kotlinx-coroutines Dispatchers: field a is Dispatchers.Default. */
public final class hp1 {
    public static final CoroutineDispatcher a = Dispatchers.getDefault();

    private hp1() {
    }
}
