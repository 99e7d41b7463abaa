/*
 * Carries a captured packet's flags and hop count across the Binder as two ints, written and read
 * in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The header fields of a captured packet: flags byte and hop count.
 */
public final class PacketHeader implements Parcelable {
    public final int flags;
    public final int hops;

    public PacketHeader(int flags, int hops) {
        this.flags = flags;
        this.hops = hops;
    }

    public static final Parcelable.Creator<PacketHeader> CREATOR = new Parcelable.Creator<PacketHeader>() {
        @Override
        public PacketHeader createFromParcel(Parcel parcel) {
            // Java evaluates the arguments left to right, so the first readInt becomes flags and
            // the second becomes hops, matching the order in writeToParcel; swapping either side
            // would silently swap the values.
            return new PacketHeader(parcel.readInt(), parcel.readInt());
        }

        @Override
        public PacketHeader[] newArray(int size) {
            return new PacketHeader[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.flags);
        parcel.writeInt(this.hops);
    }
}
