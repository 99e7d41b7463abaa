/*
 * Carries a hash, its timestamp and the bytes it covers across a Parcel; writeToParcel writes
 * hash, timestamp, data in that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hash with the time it was taken and the data it covers.
 */
public final class HashResult implements Parcelable {
    public final byte[] hash;
    public final long timestamp;
    public final byte[] data;

    public HashResult(byte[] hash, long timestamp, byte[] data) {
        this.hash = hash;
        this.timestamp = timestamp;
        this.data = data;
    }

    /**
     * The creator must read the three fields back in the same order writeToParcel writes them, or
     * the values shift.
     */
    public static final Parcelable.Creator<HashResult> CREATOR = new ParcelCreator(8);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(this.hash);
        parcel.writeLong(this.timestamp);
        parcel.writeByteArray(this.data);
    }
}
