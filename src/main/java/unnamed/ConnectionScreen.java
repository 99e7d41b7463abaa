/*
 * Builds the composable content of one of two navigation destinations. Each public constructor
 * fixes the index and fills only the fields its screen form takes, leaving the rest null, and both
 * go through the private constructor. invoke then dispatches on that index to render the matching
 * screen with the composer it is handed.
 */
package unnamed;

import android.content.Context;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;
import kotlin.Unit;

/**
 * The map (index 0) and network (index 1) destinations of the navigation graph. The captured
 * values are the graph's shared state (NavRoutes); these plain screens use the navigator.
 */
public final class ConnectionScreen implements ActionHandler {
    public final NavHostController navigator;
    public final MapViewModel mapViewModel;
    public final SettingsViewModel settingsViewModel;
    public final MenuState2 menuState;
    public final String selectedHash;
    public final MutableState profileStore;
    public final Context context;
    public final MutableState mapStore;
    public final MutableState usbStore;
    public final MutableIntState counter;
    public final int index;

    /**
     * Map form: sets index 0 and leaves the settings view model, menu state and counter null.
     */
    public ConnectionScreen(MapViewModel mapViewModel, NavHostController navigator, String selectedHash, MutableState profileStore, Context context, MutableState mapStore, MutableState usbStore) {
        this(navigator, mapViewModel, null, null, selectedHash, profileStore, context, mapStore, usbStore, null, 0);
    }

    /**
     * Network form: sets index 1 and leaves the map view model and the map and USB stores null.
     */
    public ConnectionScreen(SettingsViewModel settingsViewModel, MenuState2 menuState, NavHostController navigator, String selectedHash, MutableState profileStore, Context context, MutableIntState counter) {
        this(navigator, null, settingsViewModel, menuState, selectedHash, profileStore, context, null, null, counter, 1);
    }

    /**
     * Shared by both public constructors; the index stored here is the only thing invoke branches
     * on.
     */
    private ConnectionScreen(NavHostController navigator, MapViewModel mapViewModel, SettingsViewModel settingsViewModel, MenuState2 menuState, String selectedHash, MutableState profileStore, Context context, MutableState mapStore, MutableState usbStore, MutableIntState counter, int index) {
        this.navigator = navigator;
        this.mapViewModel = mapViewModel;
        this.settingsViewModel = settingsViewModel;
        this.menuState = menuState;
        this.selectedHash = selectedHash;
        this.profileStore = profileStore;
        this.context = context;
        this.mapStore = mapStore;
        this.usbStore = usbStore;
        this.counter = counter;
        this.index = index;
    }

    @Override
    public Object invoke(Object scope, Object entry, Object composer, Object changed) {
        // Index 0 renders the map with its view model; any other index renders the network screen,
        // which only needs the navigator.
        if (index == 0) {
            MapRouteScreenKt.MapScreen(navigator, mapViewModel, (Composer) composer, 0);
        } else {
            // The caller's changed argument is not forwarded; 0 is passed as the changed flags in
            // both branches.
            MainScreensKt.NetworkScreen(navigator, (Composer) composer, 0);
        }
        return Unit.INSTANCE;
    }
}
