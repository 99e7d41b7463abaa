/*
 * Carries a captured packet between processes as a Parcelable. writeToParcel writes the raw bytes,
 * the header, then each optional field behind an int flag, and ParcelCreator(28) has to read them
 * back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A captured packet for the debug ring: its raw bytes, header, link (nullable), time and signal.
 */
public final class RnsPacket implements Parcelable {
    public final byte[] raw;
    public final PacketHeader header;
    public final ParcelableLink link;
    public final long timestamp;
    public final Integer rssi;
    public final Float snr;

    public RnsPacket(byte[] raw, PacketHeader header, ParcelableLink link, long timestamp, Integer rssi, Float snr) {
        this.raw = raw;
        this.header = header;
        this.link = link;
        this.timestamp = timestamp;
        this.rssi = rssi;
        this.snr = snr;
    }

    public static final Parcelable.Creator<RnsPacket> CREATOR = new ParcelCreator(28);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(this.raw);
        // The header is written with no presence flag, so it must not be null; a null header
        // throws here.
        this.header.writeToParcel(parcel, flags);
        // Each nullable field is written as 0 when absent, or as 1 followed by its value. For
        // example, rssi -70 writes 1 then -70, while a null snr writes only 0.
        if (this.link == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            this.link.writeToParcel(parcel, flags);
        }
        parcel.writeLong(this.timestamp);
        if (this.rssi == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(this.rssi);
        }
        if (this.snr == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeFloat(this.snr);
        }
    }
}
