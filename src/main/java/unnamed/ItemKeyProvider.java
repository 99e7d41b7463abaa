package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Item keys of the lists picked by kind. Kind 0 (the contacts of LambdaDispatcher 6): the item is its own key, so a row
 * keeps its state when the list reorders.
 */
public final class ItemKeyProvider implements Function1 {
    public final int kind;

    public ItemKeyProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        switch (kind) {
            case 0:
                return item;
            default:
                throw new AssertionError(kind);
        }
    }
}
