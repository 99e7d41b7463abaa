package unnamed;

import android.os.Parcelable;

/**
 * The mesh network's state as the backend reports it. Each kind writes its tag first (0 disabled,
 * 1 connecting, 2 connected, 3 error with a message, 4 unknown), which ParcelCreator kind 12 reads.
 */
public abstract class NetworkStatus implements Parcelable {
    public static final Parcelable.Creator<NetworkStatus> CREATOR = new ParcelCreator(12);

    @Override
    public int describeContents() {
        return 0;
    }
}
