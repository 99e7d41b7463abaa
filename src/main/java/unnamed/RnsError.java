package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An error reported back over IPC through a callback's onError. Only the message crosses the
 * Binder; the exception itself stays in the process that threw it.
 */
public final class RnsError implements Parcelable {
    public final String message;

    public RnsError(String message) {
        this.message = message;
    }

    public static final Parcelable.Creator<RnsError> CREATOR = new Parcelable.Creator<RnsError>() {
        @Override
        public RnsError createFromParcel(Parcel parcel) {
            return new RnsError(parcel.readString());
        }

        @Override
        public RnsError[] newArray(int size) {
            return new RnsError[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.message);
    }

    @Override
    public String toString() {
        return "RnsError(message=" + this.message + ")";
    }
}
