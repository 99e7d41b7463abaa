package unnamed;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

/** Dagger's DoubleCheck.lazy over a db5 provider: get() asks the provider once and keeps the value. */
public final class LazyProvider implements db5<Object>, Lazy<Object> {
    private final Lazy<Object> lazy;

    @SuppressWarnings("unchecked")
    public LazyProvider(db5 provider) {
        this.lazy = DoubleCheck.lazy((db5<Object>) provider);
    }

    @Override
    public Object get() {
        return lazy.get();
    }
}
