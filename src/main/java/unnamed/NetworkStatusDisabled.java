/*
 * The disabled network state, as one shared instance that prints as DISABLED.
 */
package unnamed;

import android.os.Parcel;

public final class NetworkStatusDisabled extends NetworkStatus {
    public static final NetworkStatusDisabled INSTANCE = new NetworkStatusDisabled();

    private NetworkStatusDisabled() {
    }

    @Override
    public String toString() {
        return "DISABLED";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Tag 0 alone is written; nothing else follows it.
        parcel.writeInt(0);
    }
}
