/*
 * Carries one peer's telemetry location across a Parcel for the map. The constructor stores every
 * field, and writeToParcel writes them in a fixed order that CREATOR, built with kind 4, must
 * mirror. Primitives are written directly; only expiresAt and appearance can be null and are
 * marked with a presence int.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A peer's location from telemetry, for the map; appearance is its icon (nullable).
 */
public final class LocationTelemetry implements Parcelable {
    public final String sourceHash;
    public final double latitude;
    public final double longitude;
    /**
     * A float written with writeFloat, unlike the double fields around it, so the reader must use
     * readFloat here or every later value misaligns.
     */
    public final float accuracy;
    public final long timestamp;
    public final double altitude;
    public final double speed;
    public final double bearing;
    /**
     * Null gives only int 0; a set value gives int 1 followed by the long.
     */
    public final Long expiresAt;
    /**
     * Written as int 1 or 0.
     */
    public final boolean cease;
    /**
     * A plain int with no presence marker, so every sample carries a value.
     */
    public final int batteryPercent;
    public final String displayName;
    public final LocationTag appearance;

    public LocationTelemetry(String sourceHash, double latitude, double longitude, float accuracy, long timestamp, double altitude, double speed, double bearing, Long expiresAt, boolean cease, int batteryPercent, String displayName, LocationTag appearance) {
        this.sourceHash = sourceHash;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.expiresAt = expiresAt;
        this.cease = cease;
        this.batteryPercent = batteryPercent;
        this.displayName = displayName;
        this.appearance = appearance;
    }

    /**
     * Built with kind 4, whose reads must follow this write order.
     */
    public static final Parcelable.Creator<LocationTelemetry> CREATOR = new ParcelCreator(4);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Same order as ParcelCreator kind 4; the appearance goes inline after a presence int.
        parcel.writeString(this.sourceHash);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeFloat(this.accuracy);
        parcel.writeLong(this.timestamp);
        parcel.writeDouble(this.altitude);
        parcel.writeDouble(this.speed);
        parcel.writeDouble(this.bearing);
        if (this.expiresAt == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(this.expiresAt);
        }
        parcel.writeInt(this.cease ? 1 : 0);
        parcel.writeInt(this.batteryPercent);
        parcel.writeString(this.displayName);
        // Example: a null appearance adds one int 0; a set one adds int 1 and then LocationTag's
        // three strings.
        if (this.appearance == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // The caller's flags are passed on to the nested write.
            this.appearance.writeToParcel(parcel, flags);
        }
    }
}
