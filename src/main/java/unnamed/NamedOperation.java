/*
 * Carries one operation name across a Parcel: writeToParcel writes only the name, and CREATOR
 * reads that one string back into a new instance, so both sides must keep the same single field in
 * the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The operation IRnsCore.performNamed runs, by name.
 */
public final class NamedOperation implements Parcelable {
    public final String name;

    public NamedOperation(String name) {
        this.name = name;
    }

    public static final Parcelable.Creator<NamedOperation> CREATOR = new Parcelable.Creator<NamedOperation>() {
        @Override
        public NamedOperation createFromParcel(Parcel parcel) {
            // Reads back the one string writeToParcel wrote; a null name comes back as null.
            return new NamedOperation(parcel.readString());
        }

        @Override
        public NamedOperation[] newArray(int size) {
            return new NamedOperation[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
    }
}
