package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * A view's saved state that adds one int (priority) after the superclass state; ParcelCreator
 * kind 10 reads it.
 */
public class PeerConfig extends View.BaseSavedState {
    public int priority;

    public PeerConfig(Parcel parcel) {
        super(parcel);
    }

    public PeerConfig(Parcelable superState) {
        super(superState);
    }

    public static final Parcelable.Creator<PeerConfig> CREATOR = new ParcelCreator(10);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.priority);
    }
}
