package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kind of peer an announce came from. Sent by constant name.
 */
public enum PeerType implements Parcelable {
    PEER,
    NODE,
    PROPAGATION_NODE,
    PHONE,
    UNKNOWN;

    public static final Parcelable.Creator<PeerType> CREATOR = new ParcelCreator(13);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }
}
