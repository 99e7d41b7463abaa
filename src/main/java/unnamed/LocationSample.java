/*
 * Carries one location-sharing session's state across a Parcel. The constructor sets every field
 * once, writeToParcel writes them in declaration order, and CREATOR reads them back. Each boxed
 * field is preceded by a presence int, so a reader must take that int before deciding whether a
 * value follows.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location-sharing session with a peer, in the field order of ParcelCreator kind 1.
 */
public final class LocationSample implements Parcelable {
    /**
     * writeString takes null as it is, so peerHash and displayName need no presence int.
     */
    public final String peerHash;
    public final Long startedAt;
    public final Long expiresAt;
    public final Double accuracy;
    public final Integer intervalSeconds;
    /**
     * A primitive, so it is never absent and is written without a presence marker.
     */
    public final boolean active;
    public final Long lastSentAt;
    public final Integer sentCount;
    public final String displayName;

    /**
     * Parameters follow field order, which is also the write order; nothing is checked, so nulls
     * are stored as given.
     */
    public LocationSample(String peerHash, Long startedAt, Long expiresAt, Double accuracy, Integer intervalSeconds, boolean active, Long lastSentAt, Integer sentCount, String displayName) {
        this.peerHash = peerHash;
        this.startedAt = startedAt;
        this.expiresAt = expiresAt;
        this.accuracy = accuracy;
        this.intervalSeconds = intervalSeconds;
        this.active = active;
        this.lastSentAt = lastSentAt;
        this.sentCount = sentCount;
        this.displayName = displayName;
    }

    /**
     * The kind-1 creator must read in exactly the order writeToParcel writes; changing one order
     * alone shifts every later read.
     */
    public static final Parcelable.Creator<LocationSample> CREATOR = new ParcelCreator(1);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Nullable fields go as a presence int and then the value, as kind 1 reads them.
        parcel.writeString(this.peerHash);
        // Example: a null startedAt writes only int 0, while startedAt 1000 writes int 1 and then
        // long 1000.
        if (this.startedAt == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(this.startedAt);
        }
        if (this.expiresAt == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(this.expiresAt);
        }
        if (this.accuracy == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(this.accuracy);
        }
        if (this.intervalSeconds == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(this.intervalSeconds);
        }
        // true goes as 1 and false as 0.
        parcel.writeInt(this.active ? 1 : 0);
        if (this.lastSentAt == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(this.lastSentAt);
        }
        if (this.sentCount == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(this.sentCount);
        }
        // Written last, so it is also the last value the creator reads.
        parcel.writeString(this.displayName);
    }
}
