// Stand-in for MapLibre's OfflineTilePyramidRegionDefinition
// (the map library is not available here): an offline map region, kept by its style, zoom
// range and pixel ratio; the shape itself is not kept.
package org.maplibre.android.offline;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflineTilePyramidRegionDefinition implements Parcelable {
    private final String styleURL;
    private final double minZoom;
    private final double maxZoom;
    private final float pixelRatio;
    private final boolean includeIdeographs;

    public OfflineTilePyramidRegionDefinition(String styleURL, double minZoom, double maxZoom, float pixelRatio, boolean includeIdeographs) {
        this.styleURL = styleURL;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.pixelRatio = pixelRatio;
        this.includeIdeographs = includeIdeographs;
    }

    public OfflineTilePyramidRegionDefinition(Parcel parcel) {
        this(parcel.readString(), parcel.readDouble(), parcel.readDouble(), parcel.readFloat(), parcel.readByte() != 0);
    }

    public String getStyleURL() {
        return styleURL;
    }

    public double getMinZoom() {
        return minZoom;
    }

    public double getMaxZoom() {
        return maxZoom;
    }

    public float getPixelRatio() {
        return pixelRatio;
    }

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
        dest.writeDouble(minZoom);
        dest.writeDouble(maxZoom);
        dest.writeFloat(pixelRatio);
        dest.writeByte((byte) (includeIdeographs ? 1 : 0));
    }
}
