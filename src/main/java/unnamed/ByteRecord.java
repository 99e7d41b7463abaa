/*
 * Carries a name with its bytes across processes as a Parcel: writeToParcel writes the name, then
 * the bytes, and CREATOR is ParcelCreator kind 24.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Named bytes.
 */
public final class ByteRecord implements Parcelable {
    public final String name;
    public final byte[] data;

    public ByteRecord(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public static final Parcelable.Creator<ByteRecord> CREATOR = new ParcelCreator(24);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order is a rule: whatever reads the parcel must take the string before the byte
        // array.
        parcel.writeString(this.name);
        parcel.writeByteArray(this.data);
    }
}
