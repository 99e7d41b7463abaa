/*
 * An immutable, parcelable record of one peer, passed in a Parcel: writeToParcel writes the six
 * fields in declaration order, and the creator built by ParcelCreator with kind 14 rebuilds the
 * record from them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A known peer: destination hash, identity hash, name, aspect, interface, and when it was last
 * heard.
 */
public final class PeerRecord implements Parcelable {
    public final String destinationHash;
    public final String identityHash;
    public final String displayName;
    public final String aspect;
    public final String interfaceName;
    public final long lastHeard;

    public PeerRecord(String destinationHash, String identityHash, String displayName, String aspect, String interfaceName, long lastHeard) {
        this.destinationHash = destinationHash;
        this.identityHash = identityHash;
        this.displayName = displayName;
        this.aspect = aspect;
        this.interfaceName = interfaceName;
        this.lastHeard = lastHeard;
    }

    public static final Parcelable.Creator<PeerRecord> CREATOR = new ParcelCreator(14);

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A Parcel stores no field names, so kind 14 must read five strings and then one long in
        // exactly this order; reordering either side shifts every later field.
        parcel.writeString(this.destinationHash);
        parcel.writeString(this.identityHash);
        parcel.writeString(this.displayName);
        parcel.writeString(this.aspect);
        parcel.writeString(this.interfaceName);
        parcel.writeLong(this.lastHeard);
    }
}
