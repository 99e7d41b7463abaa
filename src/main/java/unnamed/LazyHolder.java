package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** Hands on to kotlin's {@code lazy { }}: the value is built by the function on first use. */
public final class LazyHolder implements Lazy<Object> {
    private final Lazy<Object> lazy;

    public LazyHolder(Function0<Object> initializer) {
        this.lazy = LazyKt.lazy(initializer);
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
