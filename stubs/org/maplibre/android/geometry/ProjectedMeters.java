// Stand-in for MapLibre's org.maplibre.android.geometry.ProjectedMeters (the map library is not
// available here): a point in projected metres, northing then easting.
package org.maplibre.android.geometry;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectedMeters implements Parcelable {
    private double northing;
    private double easting;

    public ProjectedMeters(double northing, double easting) {
        this.northing = northing;
        this.easting = easting;
    }

    public double getNorthing() {
        return northing;
    }

    public double getEasting() {
        return easting;
    }

    public static final Parcelable.Creator<ProjectedMeters> CREATOR = new Parcelable.Creator<ProjectedMeters>() {
        @Override
        public ProjectedMeters createFromParcel(Parcel in) {
            return new ProjectedMeters(in.readDouble(), in.readDouble());
        }

        @Override
        public ProjectedMeters[] newArray(int size) {
            return new ProjectedMeters[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(northing);
        out.writeDouble(easting);
    }
}
