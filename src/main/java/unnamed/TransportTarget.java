/*
 * Carries a destination hash across a binder call as a Parcelable. writeToParcel writes the array,
 * and CREATOR reads it back with createByteArray, so both sides must agree on a single byte-array
 * field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where IRnsCore.sendToTarget sends its bytes: the destination hash.
 */
public final class TransportTarget implements Parcelable {
    public final byte[] destinationHash;

    public TransportTarget(byte[] destinationHash) {
        this.destinationHash = destinationHash;
    }

    public static final Parcelable.Creator<TransportTarget> CREATOR = new Parcelable.Creator<TransportTarget>() {
        @Override
        public TransportTarget createFromParcel(Parcel parcel) {
            // A null array written by writeByteArray comes back as null.
            return new TransportTarget(parcel.createByteArray());
        }

        @Override
        public TransportTarget[] newArray(int size) {
            return new TransportTarget[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(this.destinationHash);
    }
}
