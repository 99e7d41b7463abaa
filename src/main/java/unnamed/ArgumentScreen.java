package unnamed;

import androidx.navigation.NavArgumentBuilder;
import androidx.navigation.NavType;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builders of the route arguments that NavRoutes registers; the index picks the argument. Each
 * sets the type its screen reads from the back-stack entry (getInt, getLong, getString,
 * getBoolean) and the default that screen falls back to. Optional text arguments are nullable,
 * so an absent query parameter still matches; path arguments have no default.
 */
public final class ArgumentScreen implements Function1 {
    public final int index;

    public ArgumentScreen(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        NavArgumentBuilder builder = (NavArgumentBuilder) obj;
        switch (this.index) {
            // rnode_flasher and rnode_wizard: USB ids, -1 when no device was chosen.
            case 0:
            case 1:
            case 2:
            case 14:
            case 15:
            case 16:
            // rnode_wizard LoRa values, -1 when absent.
            case 19:
            case 20:
            case 21:
                builder.setType(NavType.IntType);
                builder.setDefaultValue(-1);
                break;
            // tcp_client_wizard and rnode_wizard: interface to edit, -1 for a new one.
            case 4:
            case 11:
            case 18:
                builder.setType(NavType.LongType);
                builder.setDefaultValue(-1L);
                break;
            // tcp_client_wizard port: the screen takes any value that is not positive as absent.
            case 7:
                builder.setType(NavType.IntType);
                builder.setDefaultValue(0);
                break;
            case 13:
                builder.setType(NavType.BoolType);
                builder.setDefaultValue(false);
                break;
            // interface_stats/{interfaceId} and theme_editor/{themeId}: required path segments.
            case 22:
            case 23:
                builder.setType(NavType.LongType);
                break;
            // messaging, message_detail and announce_detail: required path segments.
            case 25:
            case 26:
            case 27:
            case 28:
                builder.setType(NavType.StringType);
                break;
            // Optional text: usbDeviceName, filterType, host, name, ifacNetname, ifacNetkey,
            // connectionType, base32Key.
            default:
                builder.setType(NavType.StringType);
                builder.setNullable(true);
                builder.setDefaultValue(null);
                break;
        }
        return Unit.INSTANCE;
    }
}
