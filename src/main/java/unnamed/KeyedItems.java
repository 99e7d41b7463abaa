package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The key lambda that LazyListScope.items(list, key) builds, as MultiActionLambda names it: the
 * key of the item at an index is keyOf(list[index]). It hands on to ItemProvider.
 */
public final class KeyedItems implements Function1 {
    public final ItemProvider provider;

    public KeyedItems(Function1 keyOf, int kind, List items) {
        this.provider = new ItemProvider(keyOf, kind, items);
    }

    @Override
    public Object invoke(Object index) {
        return provider.invoke(index);
    }
}
