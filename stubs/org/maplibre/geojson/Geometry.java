// Stand-in for MapLibre's org.maplibre.geojson.Geometry (the map library is not available here):
// a GeoJSON geometry, known by its type.
package org.maplibre.geojson;

public interface Geometry {
    String type();
}
