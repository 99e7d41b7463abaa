// Stand-in for MapLibre's org.maplibre.android.style.sources.Source (the map library is not
// available here): a style's data source, known by its id.
package org.maplibre.android.style.sources;

public abstract class Source {
    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
