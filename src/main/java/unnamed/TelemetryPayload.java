/*
 * Carries packed telemetry bytes across a Binder call as a Parcelable: writeToParcel writes the
 * one array and CREATOR reads it back with createByteArray, so both sides keep that single-field
 * layout.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Telemetry for IRnsTelemetry.submitTelemetry, packed as the mesh's telemetry fields are.
 */
public final class TelemetryPayload implements Parcelable {
    public final byte[] packed;

    public TelemetryPayload(byte[] packed) {
        this.packed = packed;
    }

    public static final Parcelable.Creator<TelemetryPayload> CREATOR = new Parcelable.Creator<TelemetryPayload>() {
        @Override
        public TelemetryPayload createFromParcel(Parcel parcel) {
            // The array is read in the same position writeToParcel wrote it, so any field added
            // later must be written and read in matching order.
            return new TelemetryPayload(parcel.createByteArray());
        }

        @Override
        public TelemetryPayload[] newArray(int size) {
            return new TelemetryPayload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(this.packed);
    }
}
