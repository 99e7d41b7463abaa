package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How precisely a shared location is given. Sent by constant name.
 */
public enum LocationMode implements Parcelable {
    PRECISE,
    APPROXIMATE;

    public static final Parcelable.Creator<LocationMode> CREATOR = new ParcelCreator(5);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }
}
