// Stand-in for MapLibre's OfflineGeometryRegionDefinition
// (the map library is not available here): an offline map region, kept by its style, zoom
// range and pixel ratio; the shape itself is not kept.
package org.maplibre.android.offline;

import android.os.Parcel;
import android.os.Parcelable;

import org.maplibre.android.geometry.LatLngBounds;

public class OfflineGeometryRegionDefinition implements OfflineRegionDefinition, Parcelable {
    private final String styleURL;
    private final double minZoom;
    private final double maxZoom;
    private final float pixelRatio;
    private final boolean includeIdeographs;

    /**
     * Takes no geometry and keeps none, unlike MapLibre's constructors, which take one after the
     * style URL.
     */
    public OfflineGeometryRegionDefinition(String styleURL, double minZoom, double maxZoom, float pixelRatio, boolean includeIdeographs) {
        this.styleURL = styleURL;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.pixelRatio = pixelRatio;
        this.includeIdeographs = includeIdeographs;
    }

    public OfflineGeometryRegionDefinition(Parcel parcel) {
        this(parcel.readString(), parcel.readDouble(), parcel.readDouble(), parcel.readFloat(), parcel.readByte() != 0);
    }

    public String getStyleURL() {
        return styleURL;
    }

    /** The shape is not kept, so the area is not known. */
    @Override
    public LatLngBounds getBounds() {
        // MapLibre's class derives a box from the bounding box of its geometry, so the stub's
        // regions always have an unknown area.
        return null;
    }

    @Override
    public String getType() {
        return "shaperegion";
    }

    @Override
    public double getMinZoom() {
        return minZoom;
    }

    @Override
    public double getMaxZoom() {
        return maxZoom;
    }

    @Override
    public float getPixelRatio() {
        return pixelRatio;
    }

    @Override
    public boolean getIncludeIdeographs() {
        return includeIdeographs;
    }

    public static final Parcelable.Creator<OfflineGeometryRegionDefinition> CREATOR = new Parcelable.Creator<OfflineGeometryRegionDefinition>() {
        @Override
        public OfflineGeometryRegionDefinition createFromParcel(Parcel in) {
            return new OfflineGeometryRegionDefinition(in);
        }

        @Override
        public OfflineGeometryRegionDefinition[] newArray(int size) {
            return new OfflineGeometryRegionDefinition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(styleURL);
        dest.writeDouble(minZoom);
        dest.writeDouble(maxZoom);
        dest.writeFloat(pixelRatio);
        dest.writeByte((byte) (includeIdeographs ? 1 : 0));
    }
}
