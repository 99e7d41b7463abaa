package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kind of interface a packet travels over. Sent by constant name.
 */
public enum TransportKind implements Parcelable {
    TCP,
    UDP,
    AUTO,
    BLE,
    RNODE;

    public static final Parcelable.Creator<TransportKind> CREATOR = new ParcelCreator(11);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }
}
