// Stand-in for MapLibre's org.maplibre.android.style.layers.Layer (the map library is not
// available here): a style layer, known by its id, with the properties set on it.
package org.maplibre.android.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
    private final String id;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    protected Layer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value.value);
        }
    }

    /** The value set under a property name, or null. */
    public Object getProperty(String name) {
        return properties.get(name);
    }
}
