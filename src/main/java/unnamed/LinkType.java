package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a link reaches its peer. Sent by constant name.
 */
public enum LinkType implements Parcelable {
    DIRECT,
    TRANSPORT;

    public static final Parcelable.Creator<LinkType> CREATOR = new ParcelCreator(2);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }
}
