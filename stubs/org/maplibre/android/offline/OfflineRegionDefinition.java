// Stand-in for MapLibre's org.maplibre.android.offline.OfflineRegionDefinition (the map library is
// not available here): what an offline region covers, its style and zoom range.
package org.maplibre.android.offline;

import org.maplibre.android.geometry.LatLngBounds;

public interface OfflineRegionDefinition {
    /** The area covered, or null when it is not known. */
    LatLngBounds getBounds();

    double getMinZoom();

    double getMaxZoom();

    float getPixelRatio();

    boolean getIncludeIdeographs();

    String getType();
}
