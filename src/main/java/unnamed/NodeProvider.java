package unnamed;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/**
 * The composition local of the window's size class, provided by the root content
 * (ComposeLambdaContent case 6) from the activity's window metrics.
 */
public final class NodeProvider {
    public static final ProvidableCompositionLocal<Object> instance =
            CompositionLocalKt.staticCompositionLocalOf(() -> {
                throw new IllegalStateException("No window size class provided");
            });

    private NodeProvider() {
    }
}
