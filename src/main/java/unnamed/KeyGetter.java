package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Item keys of the lists picked by kind. Kind 19 (the grid of LambdaDispatcher 2): the item is its own key, so a row
 * keeps its state when the list reorders.
 */
public final class KeyGetter implements Function1 {
    public final int kind;

    public KeyGetter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        switch (kind) {
            case 19:
                return item;
            default:
                throw new AssertionError(kind);
        }
    }
}
