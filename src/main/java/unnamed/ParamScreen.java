package unnamed;

import androidx.navigation.NavArgumentBuilder;
import androidx.navigation.NavType;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builders of the route arguments of map_focus (12 to 23), usb_device_action (24 to 27) and
 * rnode_flasher (28, 29); the index picks the argument. The map_focus details are carried as
 * optional text, as they arrive in the route string; the USB ids default to -1 and the flasher
 * flags to false, the values the screens fall back to.
 */
public final class ParamScreen implements Function1 {
    public final int index;

    public ParamScreen(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        NavArgumentBuilder builder = (NavArgumentBuilder) obj;
        switch (this.index) {
            case 24:
            case 25:
            case 26:
                builder.setType(NavType.IntType);
                builder.setDefaultValue(-1);
                break;
            case 28:
            case 29:
                builder.setType(NavType.BoolType);
                builder.setDefaultValue(false);
                break;
            // map_focus details and usbDeviceName.
            default:
                builder.setType(NavType.StringType);
                builder.setNullable(true);
                builder.setDefaultValue(null);
                break;
        }
        return Unit.INSTANCE;
    }
}
