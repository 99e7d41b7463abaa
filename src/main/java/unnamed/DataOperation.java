/*
 * Carries an operation name across the binder for IRnsCore.performWithData. writeToParcel writes
 * only the name and CREATOR reads it back, so both sides must keep the same field order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The operation IRnsCore.performWithData runs, by name.
 */
public final class DataOperation implements Parcelable {
    public final String name;

    public DataOperation(String name) {
        this.name = name;
    }

    public static final Parcelable.Creator<DataOperation> CREATOR = new Parcelable.Creator<DataOperation>() {
        @Override
        public DataOperation createFromParcel(Parcel parcel) {
            // This reads the one string that writeToParcel wrote, and a null name comes back as
            // null.
            return new DataOperation(parcel.readString());
        }

        @Override
        public DataOperation[] newArray(int size) {
            return new DataOperation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
    }
}
