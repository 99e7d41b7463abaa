package unnamed;

import kotlin.jvm.functions.Function0;

/** Function0 over one captured long, chosen by index (5: the long itself, a packed colour). */
public final class LongLambda implements Function0 {
    private final long value;
    private final int index;

    public LongLambda(long value, int index) {
        this.value = value;
        this.index = index;
    }

    @Override
    public Object invoke() {
        if (index == 5) {
            return value;
        }
        throw new IllegalArgumentException("LongLambda " + index);
    }
}
