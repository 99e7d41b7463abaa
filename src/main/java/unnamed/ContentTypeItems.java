package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The content-type lambda that LazyListScope.items(list) builds when the caller gives none, as
 * MultiActionLambda names it: every item has the null content type.
 */
public final class ContentTypeItems implements Function1 {
    public final int kind;
    public final List items;

    public ContentTypeItems(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public Object invoke(Object index) {
        return null;
    }
}
