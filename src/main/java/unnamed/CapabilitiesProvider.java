package unnamed;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/**
 * The composition local of the running backend's capabilities: the root content (ComposeLambdaContent
 * case 6) provides the value it collects from the settings view model. Outside it: none.
 */
public final class CapabilitiesProvider {
    public static final ProvidableCompositionLocal<CapabilitiesInfo> instance =
            CompositionLocalKt.staticCompositionLocalOf(() -> CapabilitiesInfo.Empty);

    private CapabilitiesProvider() {
    }
}
