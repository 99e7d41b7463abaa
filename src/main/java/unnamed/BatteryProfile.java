package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How hard the backend may use the battery (scan and announce intervals). Sent by constant name.
 */
public enum BatteryProfile implements Parcelable {
    MAXIMUM_PERFORMANCE,
    BALANCED,
    BATTERY_SAVER;

    public static final Parcelable.Creator<BatteryProfile> CREATOR = new Parcelable.Creator<BatteryProfile>() {
        @Override
        public BatteryProfile createFromParcel(Parcel parcel) {
            return BatteryProfile.valueOf(parcel.readString());
        }

        @Override
        public BatteryProfile[] newArray(int size) {
            return new BatteryProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }
}
