package unnamed;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * The item content of MultiActionLambda's list: LazyListScope.items calls it with the item's
 * index. The row shows what labelOf gives for the item; a tap hands the item to onItemClick.
 */
public final class ItemContentLambda implements Function4 {
    public final List items;
    public final Function1 onItemClick;
    public final Function1 labelOf;
    public final MutableState showReenterDialog;

    public ItemContentLambda(List items, Function1 onItemClick, Function1 labelOf, MutableState showReenterDialog) {
        this.items = items;
        this.onItemClick = onItemClick;
        this.labelOf = labelOf;
        this.showReenterDialog = showReenterDialog;
    }

    @Override
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        Object item = items.get((Integer) index);
        ItemRows.ItemRow(String.valueOf(labelOf.invoke(item)), () -> {
            onItemClick.invoke(item);
            return Unit.INSTANCE;
        }, (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
