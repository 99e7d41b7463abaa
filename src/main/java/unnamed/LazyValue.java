/*
 * Wraps kotlin's synchronized lazy. The initializer runs once, on the first getValue, and
 * isInitialized stays false until that run succeeds.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** kotlin's lazy { } (a synchronized Lazy) under the callers' name. */
public final class LazyValue implements Lazy<Object> {
    private final Lazy<Object> lazy;

    @SuppressWarnings("unchecked")
    public LazyValue(Function0 initializer) {
        // The cast is unchecked at runtime because of erasure, so any Function0 is accepted.
        this.lazy = LazyKt.lazy((Function0<Object>) initializer);
    }

    @Override
    public Object getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
