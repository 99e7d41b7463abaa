/*
 * The connected network state, as one shared instance that prints as CONNECTED.
 */
package unnamed;

import android.os.Parcel;

public final class NetworkStatusConnected extends NetworkStatus {
    public static final NetworkStatusConnected INSTANCE = new NetworkStatusConnected();

    private NetworkStatusConnected() {
    }

    @Override
    public String toString() {
        return "CONNECTED";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the tag is written; this state carries no fields.
        parcel.writeInt(2);
    }
}
