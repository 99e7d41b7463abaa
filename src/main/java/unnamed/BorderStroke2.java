package unnamed;

import kotlin.jvm.functions.Function0;
import androidx.compose.ui.Modifier;
import androidx.compose.material3.CardColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.ColorKt;

/**
 * Material3's CardDefaults.cardColors with only the container colour given, as qn7.N; and
 * ui-graphics Color(argb), packed (color, of); setFlag as in CoroutineActive.
 */
public final class BorderStroke2 {

    private BorderStroke2() {
    }

    public static CardColors N(long containerColor, Composer composer) {
        return qn7.N(containerColor, composer);
    }

    public static long color(long argb) {
        return ColorKt.Color(argb);
    }

    public static long of(long argb) {
        return ColorKt.Color(argb);
    }

    /** Writes a boolean flag held in a Compose MutableState. */
    public static void setFlag(MutableState state, boolean value) {
        state.setValue(value);
    }

    /** A title with its actions (ComposableLambda 7). */
    public static void border(String title, Function0 onOpen, Function0 onEdit, Function0 onDelete, Modifier modifier, Composer composer, int changed) {
        ComposableLambdaScreensKt.titledActions(title, onOpen, onEdit, onDelete, modifier, composer, changed);
    }
}
