// Stand-in for MapLibre's OfflineTilePyramidRegionDefinition
// (the map library is not available here): an offline map region, a latitude and longitude box
// with its style, zoom range and pixel ratio.
package org.maplibre.android.offline;

import android.os.Parcel;
import android.os.Parcelable;

import org.maplibre.android.geometry.LatLngBounds;

public class OfflineTilePyramidRegionDefinition implements OfflineRegionDefinition, Parcelable {
    private final String styleURL;
    private final LatLngBounds bounds;
    private final double minZoom;
    private final double maxZoom;
    private final float pixelRatio;
    private final boolean includeIdeographs;

    public OfflineTilePyramidRegionDefinition(String styleURL, LatLngBounds bounds, double minZoom, double maxZoom, float pixelRatio) {
        this(styleURL, bounds, minZoom, maxZoom, pixelRatio, false);
    }

    public OfflineTilePyramidRegionDefinition(String styleURL, LatLngBounds bounds, double minZoom, double maxZoom, float pixelRatio, boolean includeIdeographs) {
        this.styleURL = styleURL;
        this.bounds = bounds;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.pixelRatio = pixelRatio;
        this.includeIdeographs = includeIdeographs;
    }

    public OfflineTilePyramidRegionDefinition(Parcel parcel) {
        // The box is parcelled north, east, south, west, right after the style.
        this(parcel.readString(), LatLngBounds.from(parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readDouble()),
                parcel.readDouble(), parcel.readDouble(), parcel.readFloat(), parcel.readByte() != 0);
    }

    public String getStyleURL() {
        return styleURL;
    }

    @Override
    public LatLngBounds getBounds() {
        return bounds;
    }

    @Override
    public String getType() {
        return "tileregion";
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

    public static final Parcelable.Creator<OfflineTilePyramidRegionDefinition> CREATOR = new Parcelable.Creator<OfflineTilePyramidRegionDefinition>() {
        @Override
        public OfflineTilePyramidRegionDefinition createFromParcel(Parcel in) {
            return new OfflineTilePyramidRegionDefinition(in);
        }

        @Override
        public OfflineTilePyramidRegionDefinition[] newArray(int size) {
            return new OfflineTilePyramidRegionDefinition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(styleURL);
        dest.writeDouble(bounds.getLatNorth());
        dest.writeDouble(bounds.getLonEast());
        dest.writeDouble(bounds.getLatSouth());
        dest.writeDouble(bounds.getLonWest());
        dest.writeDouble(minZoom);
        dest.writeDouble(maxZoom);
        dest.writeFloat(pixelRatio);
        dest.writeByte((byte) (includeIdeographs ? 1 : 0));
    }
}
