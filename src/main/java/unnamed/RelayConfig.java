package unnamed;

import kotlin.jvm.functions.Function1;

/** Merged Function1 chosen by index; 0: the negated Integer (a slide offset from the other side). */
public final class RelayConfig implements Function1 {
    private final int index;

    public RelayConfig(int index) {
        this.index = index;
    }

    @Override
    public Object invoke(Object input) {
        if (index == 0) {
            return -((Integer) input);
        }
        throw new IllegalArgumentException("RelayConfig " + index);
    }
}
