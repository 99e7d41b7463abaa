package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The AIDL interfaces' typed-object helper. A typed object travels as a presence int (0 for null,
 * 1 otherwise) followed by its own fields, with no class name, so both ends must name the same
 * creator.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel);
        }
        return null;
    }

    public static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value) {
        if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }
}
