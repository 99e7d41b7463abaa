// Stand-in for MapLibre's org.maplibre.android.geometry.LatLngBounds (the map library is not
// available here): a latitude and longitude box, north and south, east and west edges in degrees.
package org.maplibre.android.geometry;

public class LatLngBounds {
    private final double latitudeNorth;
    private final double longitudeEast;
    private final double latitudeSouth;
    private final double longitudeWest;

    LatLngBounds(double northLatitude, double eastLongitude, double southLatitude, double westLongitude) {
        this.latitudeNorth = northLatitude;
        this.longitudeEast = eastLongitude;
        this.latitudeSouth = southLatitude;
        this.longitudeWest = westLongitude;
    }

    public static LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
        return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
    }

    public double getLatNorth() {
        return latitudeNorth;
    }

    public double getLonEast() {
        return longitudeEast;
    }

    public double getLatSouth() {
        return latitudeSouth;
    }

    public double getLonWest() {
        return longitudeWest;
    }
}
