package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.compose.NavGraphBuilderKt;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.functions.Function4;

/**
 * Hands on to navigation-compose's composable(route, arguments, content). The mask is the
 * default-argument mask of that call: bit 2 set means no argument list was given. Deep links stay
 * empty and the transitions null, which are the library's defaults.
 */
public final class RouteBuilder {
    private RouteBuilder() {
    }

    public static void composable(NavGraphBuilder builder, String route, List arguments, Function4 content, int mask) {
        List routeArguments = (mask & 2) != 0 ? Collections.emptyList() : arguments;
        NavGraphBuilderKt.composable(builder, route, routeArguments, Collections.emptyList(), null, null, null, null, null, content);
    }

    /** A titled screen with a back action around its content (ComposableLambda 5). */
    public static void route(String title, String subtitle, Function0 onBack, String note, Function2 content, Composer composer, int changed) {
        ComposableLambdaScreensKt.titledScreen(title, subtitle, onBack, note, content, composer, changed);
    }
}
