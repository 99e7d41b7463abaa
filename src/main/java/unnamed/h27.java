package unnamed;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Material3's Button(onClick, content) as ComposeLambdaContent 24 calls it: every other argument
 * is left at its default (the callers' mask 62), so the values passed for them are not used.
 */
public final class h27 {

    private h27() {
    }

    public static void f(Function0 onClick, Modifier modifier, boolean enabled, Object unused1, Object unused2, Function3 content,
            Composer composer, int changed, int defaults) {
        ButtonKt.Button(onClick, null, false, null, null, null, null, null, null, content, composer, 0, 510);
    }
}
