/*
 * Carries one packet count across the Binder as a single int; its CREATOR, ParcelCreator case 19,
 * must read back exactly that one int.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A count of packets.
 */
public final class PacketCount implements Parcelable {
    public final int count;

    public PacketCount(int count) {
        this.count = count;
    }

    public static final Parcelable.Creator<PacketCount> CREATOR = new ParcelCreator(19);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.count);
    }
}
