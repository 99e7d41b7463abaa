package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * The item content of the lists picked by kind: LazyListScope.items calls it with the item's
 * index. Kind 0: the gallery images of the chat's attachment panel; first is the context, second
 * the pick callback. Kind 4: the USB devices of the RNode wizard; first is the selected device,
 * second the choice callback.
 */
public final class ItemBinder implements Function4 {
    public final List items;
    public final Object first;
    public final Object second;
    public final int kind;

    public ItemBinder(List items, Object first, Object second, int kind) {
        this.items = items;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        switch (kind) {
            case 0: {
                Uri image = (Uri) items.get((Integer) index);
                MessagingScreensKt.GalleryImageCell(image, (Context) first, (Function1) second, (Composer) composer, 0);
                return Unit.INSTANCE;
            }
            case 4: {
                UsbDeviceInfo device = (UsbDeviceInfo) items.get((Integer) index);
                UsbDeviceRows.UsbDeviceRow(device, device.equals(first), (Function1) second, (Composer) composer, 0);
                return Unit.INSTANCE;
            }
            default:
                throw new AssertionError(kind);
        }
    }
}
