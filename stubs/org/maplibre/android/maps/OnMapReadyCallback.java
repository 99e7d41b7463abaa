// Stand-in for MapLibre's org.maplibre.android.maps.OnMapReadyCallback (the map library is not
// available here): told when a map view's map can be used.
package org.maplibre.android.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapLibreMap map);
}
