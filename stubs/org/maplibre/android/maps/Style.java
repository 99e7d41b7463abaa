// Stand-in for MapLibre's org.maplibre.android.maps.Style (the map library is not available
// here): the images, sources and layers a map style holds, kept by their ids.
package org.maplibre.android.maps;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.sources.Source;

public class Style {
    private final String uri;
    private final Map<String, Bitmap> images = new LinkedHashMap<>();
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final Map<String, Layer> layers = new LinkedHashMap<>();

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public Bitmap getImage(String id) {
        return images.get(id);
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    /** A second source under an id already used is refused, as the library does. */
    public void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public Layer getLayer(String id) {
        return layers.get(id);
    }

    public void addLayer(Layer layer) {
        if (layers.containsKey(layer.getId())) {
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
        layers.put(layer.getId(), layer);
    }

    public static class Builder {
        private String uri;

        public Builder fromUri(String uri) {
            this.uri = uri;
            return this;
        }

        Style build() {
            return new Style(uri);
        }
    }
}
