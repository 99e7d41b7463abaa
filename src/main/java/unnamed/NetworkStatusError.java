/*
 * Error variant of NetworkStatus carrying a message; equality and hash depend only on that
 * message, and the parcel form is tag 3 followed by the message.
 */
package unnamed;

import android.os.Parcel;

public final class NetworkStatusError extends NetworkStatus {
    public final String message;

    public NetworkStatusError(String str) {
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof NetworkStatusError) {
            if (this.message.equals(((NetworkStatusError) obj).message)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "ERROR(message=" + this.message + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Tag 3 must match the error branch of ParcelCreator kind 12, which reads the message
        // back, substituting an empty string for null.
        parcel.writeInt(3);
        parcel.writeString(this.message);
    }
}
