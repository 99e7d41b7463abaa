/*
 * The unknown network state, as one shared instance that prints as UNKNOWN.
 */
package unnamed;

import android.os.Parcel;

public final class NetworkStatusUnknown extends NetworkStatus {
    public static final NetworkStatusUnknown INSTANCE = new NetworkStatusUnknown();

    private NetworkStatusUnknown() {
    }

    @Override
    public String toString() {
        return "UNKNOWN";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Tag 4 alone is written; this state has no fields.
        parcel.writeInt(4);
    }
}
