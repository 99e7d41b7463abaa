/*
 * Shows or hides content with AnimatedVisibility, passing every argument on unchanged. When
 * visible turns false, the content plays the exit transition before it leaves the composition.
 */
package unnamed;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function3;

/** Compose animation's AnimatedVisibility(visible) under its short name. */
public final class kn4 {

    private kn4() {
    }

    public static void d(boolean visible, Modifier modifier, EnterTransition enter, ExitTransition exit, String label,
            Function3 content, Composer composer, int changed, int defaults) {
        // label only names the animation for tooling and does not change how it runs.
        AnimatedVisibilityKt.AnimatedVisibility(visible, modifier, enter, exit, label, content, composer, changed, defaults);
    }
}
