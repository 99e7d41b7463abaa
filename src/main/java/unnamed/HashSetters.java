package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Two Updater steps of a layout node emission in one call: set the compound key hash, then run
 * the update block (see ComposeCompositions).
 */
public final class HashSetters {

    private HashSetters() {
    }

    public static void setAndUpdate(int hash, Composer composer, Function2 keyHashSetter, Composer updateComposer, Function1 updateBlock) {
        ComposeCompositions.setKeyHash(composer, hash, keyHashSetter);
        ComposeCompositions.update(updateComposer, updateBlock);
    }
}
