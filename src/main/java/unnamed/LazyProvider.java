package unnamed;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/** Dagger's DoubleCheck.lazy over a Provider provider: get() asks the provider once and keeps the value. */
public final class LazyProvider implements Provider<Object>, Lazy<Object> {
    private final Lazy<Object> lazy;

    @SuppressWarnings("unchecked")
    public LazyProvider(Provider provider) {
        this.lazy = DoubleCheck.lazy((Provider<Object>) provider);
    }

    @Override
    public Object get() {
        return lazy.get();
    }
}
