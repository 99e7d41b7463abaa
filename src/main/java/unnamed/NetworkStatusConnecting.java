/*
 * The connecting network state, as one shared instance that prints as CONNECTING.
 */
package unnamed;

import android.os.Parcel;

public final class NetworkStatusConnecting extends NetworkStatus {
    public static final NetworkStatusConnecting INSTANCE = new NetworkStatusConnecting();

    private NetworkStatusConnecting() {
    }

    @Override
    public String toString() {
        return "CONNECTING";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The parcel holds only this tag, since there are no fields.
        parcel.writeInt(1);
    }
}
