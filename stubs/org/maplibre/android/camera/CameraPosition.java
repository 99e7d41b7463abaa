// Stand-in for MapLibre's org.maplibre.android.camera.CameraPosition (the map library is not
// available here): where the map camera looks, at which zoom, tilt and bearing.
package org.maplibre.android.camera;

import android.os.Parcel;
import android.os.Parcelable;

import org.maplibre.android.geometry.LatLng;

/**
 * The camera fields are kept as given. Unlike the library's CameraPosition, which compares
 * positions by value, this stub has no equals or hashCode, so two positions with the same values
 * are unequal.
 */
public final class CameraPosition implements Parcelable {
    public final LatLng target;
    public final double zoom;
    public final double tilt;
    public final double bearing;
    public final double[] padding;

    public CameraPosition(LatLng target, double zoom, double tilt, double bearing, double[] padding) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
        this.padding = padding;
    }

    public static final Parcelable.Creator<CameraPosition> CREATOR = new Parcelable.Creator<CameraPosition>() {
        @Override
        public CameraPosition createFromParcel(Parcel in) {
            LatLng target = in.readParcelable(LatLng.class.getClassLoader());
            double bearing = in.readDouble();
            double tilt = in.readDouble();
            double zoom = in.readDouble();
            return new CameraPosition(target, zoom, tilt, bearing, in.createDoubleArray());
        }

        @Override
        public CameraPosition[] newArray(int size) {
            return new CameraPosition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(target, flags);
        out.writeDouble(bearing);
        out.writeDouble(tilt);
        out.writeDouble(zoom);
        out.writeDoubleArray(padding);
    }
}
