package unnamed;

import android.os.Bundle;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;
import kotlin.Unit;

/**
 * The destinations that open one thing by its hash: an announce (index 0), a ringing call
 * (index 1, with the graph's call-ended callback) and a conversation (index 2).
 */
public final class DetailScreen implements ActionHandler {
    public final NavHostController navigator;
    public final Object captured;
    public final int index;

    public DetailScreen(NavHostController navigator, Object captured, int index) {
        this.navigator = navigator;
        this.captured = captured;
        this.index = index;
    }

    @Override
    public Object invoke(Object scope, Object entry, Object composer, Object changed) {
        Bundle arguments = ((NavBackStackEntry) entry).getArguments();
        Composer composerImpl = (Composer) composer;
        switch (index) {
            case 0:
                MainScreensKt.AnnounceDetailScreen(navigator, argument(arguments, "destinationHash"), composerImpl, 0);
                break;
            case 1:
                MainScreensKt.IncomingCallScreen(navigator, argument(arguments, "identityHash"), (ActionCallback2) captured, composerImpl, 0);
                break;
            default:
                ChatRouteScreensKt.ChatScreen(navigator, argument(arguments, "destinationHash"), argument(arguments, "peerName"), composerImpl, 0);
                break;
        }
        return Unit.INSTANCE;
    }

    /** A string argument of the route, "" when absent. */
    private static String argument(Bundle arguments, String key) {
        String value = arguments != null ? arguments.getString(key) : null;
        return value != null ? value : "";
    }
}
