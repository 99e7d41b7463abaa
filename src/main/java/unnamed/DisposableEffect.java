package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

/** Compose ui's materializeModifier under the short name the node emissions call. */
public final class DisposableEffect {

    private DisposableEffect() {
    }

    public static Modifier J(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }
}
