// Stand-in for MapLibre's org.maplibre.android.camera.CameraUpdate (the map library is not
// available here): a change of the camera, which gives the position the map moves to.
package org.maplibre.android.camera;

import org.maplibre.android.maps.MapLibreMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapLibreMap map);
}
