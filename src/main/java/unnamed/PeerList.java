package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Item keys of the lists picked by kind. Kind 17 (the peers of LambdaDispatcher 27): the item is its own key, so a row
 * keeps its state when the list reorders.
 */
public final class PeerList implements Function1 {
    public final int kind;

    public PeerList(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        switch (kind) {
            case 17:
                return item;
            default:
                throw new AssertionError(kind);
        }
    }
}
