package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import android.net.Uri;
import androidx.compose.foundation.BorderStroke;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function3;

/** Material3's Card (not clickable) under the short name the settings cards call. */
public final class CardComposable {

    private CardComposable() {
    }

    public static void e(Modifier modifier, Shape shape, CardColors colors, CardElevation elevation, BorderStroke border,
            Function3 content, Composer composer, int changed, int defaults) {
        CardKt.Card(modifier, shape, colors, elevation, border, content, composer, changed, defaults);
    }

    /** The discovered interfaces screen (the route discovered_interfaces). */
    public static void show(ActionCallback2 onNavigateBack, ValueProvider previousRoute, ArgCallback onShowOnMap, ActionHandler onSetUpRNode, Modifier modifier, Composer composer, int changed) {
        RouteScreensKt.DiscoveredInterfacesScreen(onNavigateBack, previousRoute, onShowOnMap, onSetUpRNode, modifier, composer, changed);
    }

    /** The settings screen (the settings route). */
    public static void actionCard(ActionCallback2 onOpenNetworkStatus, Modifier modifier, Composer composer, int changed) {
        RouteScreensKt.SettingsScreen(onOpenNetworkStatus, modifier, composer, changed);
    }

    /** A picked image with its caption (ComposableLambda 2). */
    public static void cardContent(Uri uri, String caption, Function1 onCaptionChange, Function0 onRemove, Modifier modifier, Composer composer, int changed) {
        ComposableLambdaScreensKt.imageCaptionCard(uri, caption, onCaptionChange, onRemove, modifier, composer, changed);
    }
}
