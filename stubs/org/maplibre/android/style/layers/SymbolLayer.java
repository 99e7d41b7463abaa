// Stand-in for MapLibre's org.maplibre.android.style.layers.SymbolLayer (the map library is not
// available here): a layer of icons and labels drawn from one source.
package org.maplibre.android.style.layers;

public class SymbolLayer extends Layer {
    private final String sourceId;

    public SymbolLayer(String id, String sourceId) {
        super(id);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }
}
