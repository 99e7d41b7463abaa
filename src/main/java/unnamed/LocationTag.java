package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A peer's icon appearance (icon name, foreground and background colour as hex), sent with a
 * message and carried inside ChatMessage and LocationTelemetry for the chat and map markers.
 */
public final class LocationTag implements Parcelable {
    public final String iconName;
    public final String foregroundColor;
    public final String backgroundColor;

    public LocationTag(String iconName, String foregroundColor, String backgroundColor) {
        this.iconName = iconName;
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
    }

    public static final Parcelable.Creator<LocationTag> CREATOR = new Parcelable.Creator<LocationTag>() {
        @Override
        public LocationTag createFromParcel(Parcel parcel) {
            return new LocationTag(parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public LocationTag[] newArray(int size) {
            return new LocationTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.iconName);
        parcel.writeString(this.foregroundColor);
        parcel.writeString(this.backgroundColor);
    }
}
