// Stand-in for MapLibre's org.maplibre.android.maps.MapLibreMap (the map library is not available
// here; it draws with native code): the map's camera and its style, with nothing drawn.
package org.maplibre.android.maps;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdate;
import org.maplibre.android.geometry.LatLng;

public final class MapLibreMap {
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0, null);
    private Style style;

    public MapLibreMap() {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** With no renderer there is no animation: the camera is at the end position at once. */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition(this);
    }

    /** The loaded style, or null before one is set. */
    public Style getStyle() {
        return style;
    }

    public void setStyle(Style.Builder builder) {
        this.style = builder.build();
    }
}
