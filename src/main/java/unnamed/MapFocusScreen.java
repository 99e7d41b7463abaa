package unnamed;

import android.os.Bundle;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;
import kotlin.Unit;

/** The map_focus destination: the map centred on the place its arguments name. */
public final class MapFocusScreen implements ActionHandler {
    public final MapViewModel mapViewModel;
    public final NavHostController navigator;
    public final MutableState mapStore;
    public final MutableState usbStore;

    public MapFocusScreen(MapViewModel mapViewModel, NavHostController navigator, MutableState mapStore, MutableState usbStore) {
        this.mapViewModel = mapViewModel;
        this.navigator = navigator;
        this.mapStore = mapStore;
        this.usbStore = usbStore;
    }

    @Override
    public Object invoke(Object scope, Object entry, Object composer, Object changed) {
        Bundle arguments = ((NavBackStackEntry) entry).getArguments();
        // The route gives every value a default (0 and ""), so a missing bundle reads the same.
        String label = arguments != null ? arguments.getString("label", "") : "";
        float latitude = arguments != null ? arguments.getFloat("lat") : 0f;
        float longitude = arguments != null ? arguments.getFloat("lon") : 0f;
        MainScreensKt.MapFocusScreen(navigator, label, latitude, longitude, (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
