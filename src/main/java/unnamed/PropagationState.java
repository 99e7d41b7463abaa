/*
 * A parcelable snapshot of the sync with the propagation node, written field by field so that the
 * creator from ParcelCreator kind 26 can rebuild it in the receiving process.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The sync state with the propagation node: state code and name, progress (0 to 1) and the
 * number of messages received.
 */
public final class PropagationState implements Parcelable {
    public final int state;
    public final String stateName;
    public final float progress;
    public final int messagesReceived;

    public PropagationState(int state, String stateName, float progress, int messagesReceived) {
        this.state = state;
        this.stateName = stateName;
        this.progress = progress;
        this.messagesReceived = messagesReceived;
    }

    public static final Parcelable.Creator<PropagationState> CREATOR = new ParcelCreator(26);

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Kind 26 must read an int, a string, a float and an int in this order; a Parcel stores no
        // names, so a change here must be mirrored there.
        parcel.writeInt(this.state);
        parcel.writeString(this.stateName);
        parcel.writeFloat(this.progress);
        parcel.writeInt(this.messagesReceived);
    }
}
