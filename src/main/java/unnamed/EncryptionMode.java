package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A destination's type, which fixes how packets to it are encrypted. Sent by constant name.
 */
public enum EncryptionMode implements Parcelable {
    SINGLE,
    GROUP,
    PLAIN;

    public static final Parcelable.Creator<EncryptionMode> CREATOR = new ParcelCreator(18);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }
}
