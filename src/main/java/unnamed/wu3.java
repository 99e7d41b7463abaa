package unnamed;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Short-named Compose calls: O is rememberComposableLambda (tracked); p is material3's TextButton
 * and g its Button, each in the shortened form whose dropped parameters are always defaults. The
 * changed flags and default mask keep the numbering of the full ten-parameter button.
 */
public final class wu3 {

    private wu3() {
    }

    public static ComposableLambda O(int key, Object block, Composer composer) {
        // 54: key and tracked are static, as the compiler marks them.
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 54);
    }

    public static void p(Function0 onClick, Modifier modifier, boolean enabled, Object unused1, Object unused2, Object unused3,
            Function3 content, Composer composer, int changed, int defaults) {
        ButtonKt.TextButton(onClick, modifier, enabled, null, null, null, null, null, null, content, composer, changed, defaults);
    }

    public static void g(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors, ButtonElevation elevation,
            BorderStroke border, PaddingValues contentPadding, Function3 content, Composer composer, int changed, int defaults) {
        ButtonKt.Button(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, null, content, composer, changed, defaults);
    }
}
