// Stand-in for MapLibre's org.maplibre.android.geometry.LatLng (the map library is not available
// here): a latitude and longitude in degrees, parcelled in that order.
package org.maplibre.android.geometry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Latitude and longitude are kept as given. The library's constructor throws
 * IllegalArgumentException for a NaN latitude or one outside -90 to 90, but this stub accepts any
 * value.
 */
public class LatLng implements Parcelable {
    private double latitude;
    private double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    protected LatLng(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }
}
