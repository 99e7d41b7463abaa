package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How LXMF sends a message: straight over a link, as a single packet, or through a propagation
 * node. Sent by constant name.
 */
public enum DeliveryMethod implements Parcelable {
    DIRECT,
    OPPORTUNISTIC,
    PROPAGATED;

    public static final Parcelable.Creator<DeliveryMethod> CREATOR = new Parcelable.Creator<DeliveryMethod>() {
        @Override
        public DeliveryMethod createFromParcel(Parcel parcel) {
            return DeliveryMethod.valueOf(parcel.readString());
        }

        @Override
        public DeliveryMethod[] newArray(int size) {
            return new DeliveryMethod[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }
}
