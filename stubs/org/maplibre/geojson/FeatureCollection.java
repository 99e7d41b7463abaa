// Stand-in for MapLibre's org.maplibre.geojson.FeatureCollection (the map library is not available
// here): a list of GeoJSON features.
package org.maplibre.geojson;

import java.util.ArrayList;
import java.util.List;

public final class FeatureCollection {
    private final List<Feature> features;

    private FeatureCollection(List<Feature> features) {
        this.features = features;
    }

    public static FeatureCollection fromFeatures(List<Feature> features) {
        return new FeatureCollection(new ArrayList<>(features));
    }

    public List<Feature> features() {
        return features;
    }
}
