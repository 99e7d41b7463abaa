// Stand-in for MapLibre's org.maplibre.android.camera.CameraUpdateFactory (the map library is not
// available here): camera updates the app asks for.
package org.maplibre.android.camera;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /**
     * Moves to the given position. As in the library, a negative tilt or bearing (and a negative
     * zoom) means "keep the current one".
     */
    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapLibreMap map) {
                CameraPosition current = map.getCameraPosition();
                LatLng target = cameraPosition.target != null ? cameraPosition.target : current.target;
                double zoom = cameraPosition.zoom < 0 ? current.zoom : cameraPosition.zoom;
                double tilt = cameraPosition.tilt < 0 ? current.tilt : cameraPosition.tilt;
                double bearing = cameraPosition.bearing < 0 ? current.bearing : cameraPosition.bearing;
                double[] padding = cameraPosition.padding != null ? cameraPosition.padding : current.padding;
                return new CameraPosition(target, zoom, tilt, bearing, padding);
            }
        };
    }
}
