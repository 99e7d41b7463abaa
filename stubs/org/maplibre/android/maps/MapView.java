// Stand-in for MapLibre's org.maplibre.android.maps.MapView (the map library is not available here;
// it draws with native code): the view that holds one map, handed to its callers once the view is
// made, as the library hands it once its renderer is up. Nothing is drawn.
package org.maplibre.android.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final MapLibreMap map = new MapLibreMap();

    public MapView(Context context) {
        super(context);
    }

    /** The callback gets the map on the main thread, after the caller's own work. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }
}
