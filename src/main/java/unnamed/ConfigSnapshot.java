package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named set of string settings, kept in insertion order.
 */
public final class ConfigSnapshot implements Parcelable {
    public final String name;
    public final LinkedHashMap<String, String> values;

    public ConfigSnapshot(String name, LinkedHashMap<String, String> values) {
        this.name = name;
        this.values = values;
    }

    public static final Parcelable.Creator<ConfigSnapshot> CREATOR = new ParcelCreator(7);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The count goes first so that kind 7 can size the map, then the key and value pairs.
        parcel.writeString(this.name);
        parcel.writeInt(this.values.size());
        for (Map.Entry<String, String> entry : this.values.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeString(entry.getValue());
        }
    }
}
