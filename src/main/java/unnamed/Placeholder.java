package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Item keys of the lists picked by kind. Kind 26 (MultiActionLambda's list): the item is its own
 * key, so a row keeps its state when the list reorders.
 */
public final class Placeholder implements Function1 {
    public final int kind;

    public Placeholder(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        switch (kind) {
            case 26:
                return item;
            default:
                throw new AssertionError(kind);
        }
    }
}
