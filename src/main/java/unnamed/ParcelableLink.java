/*
 * Carries a peer link's id across the Binder as one byte array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link to a peer as it crosses the Binder: the link id.
 */
public final class ParcelableLink implements Parcelable {
    public final byte[] linkId;

    public ParcelableLink(byte[] linkId) {
        this.linkId = linkId;
    }

    public static final Parcelable.Creator<ParcelableLink> CREATOR = new Parcelable.Creator<ParcelableLink>() {
        @Override
        public ParcelableLink createFromParcel(Parcel parcel) {
            // createByteArray reads the length-prefixed array that writeByteArray wrote and
            // returns a new array; a null linkId is written as length -1 and comes back as null.
            return new ParcelableLink(parcel.createByteArray());
        }

        @Override
        public ParcelableLink[] newArray(int size) {
            return new ParcelableLink[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(this.linkId);
    }
}
