/*
 * Makes a delivery change parcelable so it can cross a Binder boundary as exactly two strings.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A change in a sent message's delivery: the message hash (hex) and its new status name.
 */
public final class DeliveryEvent implements Parcelable {
    public final String messageHash;
    public final String status;

    public DeliveryEvent(String messageHash, String status) {
        this.messageHash = messageHash;
        this.status = status;
    }

    public static final Parcelable.Creator<DeliveryEvent> CREATOR = new Parcelable.Creator<DeliveryEvent>() {
        @Override
        public DeliveryEvent createFromParcel(Parcel parcel) {
            // Reads in the order writeToParcel writes: the hash first, then the status. Swapping
            // the order on either side would swap the two fields.
            return new DeliveryEvent(parcel.readString(), parcel.readString());
        }

        @Override
        public DeliveryEvent[] newArray(int size) {
            return new DeliveryEvent[size];
        }
    };

    @Override
    public int describeContents() {
        // Holds only strings and no file descriptors, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.messageHash);
        parcel.writeString(this.status);
    }
}
