package unnamed;

import kotlin.jvm.functions.Function1;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** Compose foundation-layout's Spacer, called with the composer first and no changed flags. */
public final class HexUtils {

    private HexUtils() {
    }

    /** Lower-case hex of the bytes (HexUtil's toHex). */
    public static String toHex(byte[] bytes) {
        return HexUtil.toHex(bytes);
    }

    /** The bytes of a hex string, two digits each. */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static void spacer(Composer composer, Modifier modifier) {
        SpacerKt.Spacer(modifier, composer, 0);
    }

    /** Lower-case hex of the bytes, under the name the call code uses. */
    public static String toHexString(byte[] bytes) {
        return toHex(bytes);
    }

    /** The theme list (the route theme_management). */
    public static void editorPanel(ActionCallback2 onNavigateBack, ActionCallback2 onNewTheme, Function1 onEditTheme, Function1 onApplyTheme, Modifier modifier, Composer composer, int changed) {
        RouteScreensKt.ThemeManagementScreen(onNavigateBack, onNewTheme, onEditTheme, onApplyTheme, modifier, composer, changed);
    }

    /** ComposeLambdaContent 7's content (ComposeLambdaPieces.InterfaceSummary). */
    public static void content(androidx.compose.runtime.MutableState selected, ListState interfaces, MenuState2 menu, Composer composer, int changed) {
        ComposeLambdaPieces.InterfaceSummary(selected, interfaces, menu, composer, changed);
    }
}
