package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;

/**
 * Short-named Compose calls: J materializes a modifier, l and m are LaunchedEffect with one and two
 * keys (l takes the composer first).
 */
public final class mp5 {

    private mp5() {
    }

    public static Modifier J(Composer composer, Modifier modifier) {
        return DisposableEffect.J(composer, modifier);
    }

    public static void l(Composer composer, Function2 block, Object key) {
        EffectsKt.LaunchedEffect(key, block, composer, 0);
    }

    public static void m(Object key1, Object key2, Function2 block, Composer composer) {
        EffectsKt.LaunchedEffect(key1, key2, block, composer, 0);
    }

    /** A pick dialog's confirm label (ComposeLambdaContent 17). */
    public static final kotlin.jvm.functions.Function3 J = new TextCallbackHolder("Select", 20);

    /** A pick dialog's cancel label (ComposeLambdaContent 17). */
    public static final kotlin.jvm.functions.Function3 K = new TextCallbackHolder("Cancel", 20);
}
