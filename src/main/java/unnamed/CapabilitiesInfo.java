/*
 * Carries the running backend's capability names between processes as one parcelled string list.
 * Empty stands for a backend that has not answered, and CREATOR rebuilds an instance from the list
 * it reads back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the running backend can do, as the names of its capabilities. Empty until the backend has
 * answered.
 */
public final class CapabilitiesInfo implements Parcelable {
    /**
     * The shared empty instance holds the immutable empty list, so adding to its names throws.
     */
    public static final CapabilitiesInfo Empty = new CapabilitiesInfo(Collections.<String>emptyList());

    public final List<String> names;

    public CapabilitiesInfo(List<String> names) {
        this.names = names;
    }

    public static final Parcelable.Creator<CapabilitiesInfo> CREATOR = new Parcelable.Creator<CapabilitiesInfo>() {
        @Override
        public CapabilitiesInfo createFromParcel(Parcel parcel) {
            // createStringArrayList gives null when a null list was written.
            ArrayList<String> names = parcel.createStringArrayList();
            // That null falls back to the empty list, so names is never null after unparcelling.
            return new CapabilitiesInfo(names != null ? names : Collections.<String>emptyList());
        }

        @Override
        public CapabilitiesInfo[] newArray(int size) {
            return new CapabilitiesInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A single string list, which createFromParcel reads back whole with
        // createStringArrayList.
        parcel.writeStringList(this.names);
    }
}
