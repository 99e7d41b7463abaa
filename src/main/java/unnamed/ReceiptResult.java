/*
 * Carries one packet receipt across a Parcel. The constructor stores the packet hash, the delivery
 * flag and the round-trip time, and writeToParcel writes them in that order as a byte array, an
 * int and a long.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A packet receipt: the packet hash, whether it was delivered, and the round-trip time in ms.
 */
public final class ReceiptResult implements Parcelable {
    public final byte[] packetHash;
    public final boolean delivered;
    public final long rttMillis;

    public ReceiptResult(byte[] packetHash, boolean delivered, long rttMillis) {
        this.packetHash = packetHash;
        this.delivered = delivered;
        this.rttMillis = rttMillis;
    }

    public static final Parcelable.Creator<ReceiptResult> CREATOR = new ParcelCreator(17);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(this.packetHash);
        // The flag is written as an int: 1 for delivered, 0 otherwise.
        parcel.writeInt(this.delivered ? 1 : 0);
        parcel.writeLong(this.rttMillis);
    }
}
