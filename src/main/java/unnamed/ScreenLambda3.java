/*
 * Draws either the chats or the contacts screen as a navigation destination, choosing by the index
 * fixed when the object is built. Each screen is given only the navigator and the current
 * composer.
 */
package unnamed;

import android.content.Context;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;
import kotlin.Unit;

/**
 * The chats (index 0) and contacts (index 1) destinations of the navigation graph. The captured
 * values are the graph's shared state (NavRoutes); these plain screens use the navigator.
 */
public final class ScreenLambda3 implements ActionHandler {
    public final NavHostController navigator;
    public final MapViewModel mapViewModel;
    public final SettingsViewModel settingsViewModel;
    public final String selectedHash;
    public final MutableState profileStore;
    public final Context context;
    public final MutableState settingsStore;
    /**
     * Zero selects chats; any other value, including the 1 that the second constructor sets,
     * selects contacts.
     */
    public final int index;

    /**
     * This form takes a settings view model and a chosen index, and leaves the settings store
     * null.
     */
    public ScreenLambda3(NavHostController navigator, MapViewModel mapViewModel, SettingsViewModel settingsViewModel, String selectedHash, MutableState profileStore, Context context, int index) {
        this.navigator = navigator;
        this.mapViewModel = mapViewModel;
        this.settingsViewModel = settingsViewModel;
        this.selectedHash = selectedHash;
        this.profileStore = profileStore;
        this.context = context;
        this.settingsStore = null;
        this.index = index;
    }

    /**
     * This form takes a settings store instead of a settings view model, and fixes the index to 1,
     * so it always builds the contacts destination.
     */
    public ScreenLambda3(NavHostController navigator, MapViewModel mapViewModel, String selectedHash, MutableState profileStore, Context context, MutableState settingsStore) {
        this.navigator = navigator;
        this.mapViewModel = mapViewModel;
        this.settingsViewModel = null;
        this.selectedHash = selectedHash;
        this.profileStore = profileStore;
        this.context = context;
        this.settingsStore = settingsStore;
        this.index = 1;
    }

    /**
     * Only the composer argument is read. It is cast from Object, so a caller must pass a Compose
     * Composer or the cast throws.
     */
    @Override
    public Object invoke(Object scope, Object entry, Object composer, Object changed) {
        if (index == 0) {
            ChatRouteScreensKt.ChatsScreen(navigator, (Composer) composer, 0);
        } else {
            ContactRouteScreenKt.ContactsScreen(navigator, (Composer) composer, 0);
        }
        // Returns Unit to meet the handler's Object return type.
        return Unit.INSTANCE;
    }
}
