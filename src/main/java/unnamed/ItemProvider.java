package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The key lambda that LazyListScope.items(list, key) builds: the key of the item at an index is
 * keyOf(list[index]). kind tells apart the lists that build it; all of them behave alike.
 */
public final class ItemProvider implements Function1 {
    public final Function1 keyOf;
    public final int kind;
    public final List items;

    public ItemProvider(Function1 keyOf, int kind, List items) {
        this.keyOf = keyOf;
        this.kind = kind;
        this.items = items;
    }

    @Override
    public Object invoke(Object index) {
        return keyOf.invoke(items.get((Integer) index));
    }
}
