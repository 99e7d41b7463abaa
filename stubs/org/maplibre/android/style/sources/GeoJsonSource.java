// Stand-in for MapLibre's org.maplibre.android.style.sources.GeoJsonSource (the map library is not
// available here): a source holding a feature collection.
package org.maplibre.android.style.sources;

import org.maplibre.geojson.FeatureCollection;

public class GeoJsonSource extends Source {
    private FeatureCollection features;

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        this.features = features;
    }

    public void setGeoJson(FeatureCollection features) {
        this.features = features;
    }

    public FeatureCollection getFeatures() {
        return features;
    }
}
