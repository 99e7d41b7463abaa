/*
 * Carries one interface's settings across an Android Parcel. writeToParcel writes name, type,
 * enabled and configJson in that order, and CREATOR rebuilds an instance by reading them back, so
 * both sides must keep the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One interface's configuration for reloadInterfaces: its name, type, whether it is enabled,
 * and its type-specific settings as JSON.
 */
public final class InterfaceConfig2 implements Parcelable {
    public final String name;
    public final String type;
    public final boolean enabled;
    public final String configJson;

    public InterfaceConfig2(String name, String type, boolean enabled, String configJson) {
        this.name = name;
        this.type = type;
        this.enabled = enabled;
        this.configJson = configJson;
    }

    public static final Parcelable.Creator<InterfaceConfig2> CREATOR = new Parcelable.Creator<InterfaceConfig2>() {
        @Override
        public InterfaceConfig2 createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the reads match the write order. enabled
            // comes back true for any non-zero int, and writeToParcel writes only 1 or 0.
            return new InterfaceConfig2(parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readString());
        }

        @Override
        public InterfaceConfig2[] newArray(int size) {
            return new InterfaceConfig2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.type);
        parcel.writeInt(this.enabled ? 1 : 0);
        parcel.writeString(this.configJson);
    }
}
