package unnamed;

import android.location.Location;
import android.util.Log;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The offline-map download's position callbacks: kind 10 takes the fused provider's answer, kind
 * 11 LocationManager's. Either way the lookup is over; a position goes on to onLocationReceived.
 */
public final class DataSink implements Function1 {
    public final Function1 onLocationReceived;
    public final MutableState isGettingLocation;
    public final int kind;

    public DataSink(Function1 onLocationReceived, MutableState isGettingLocation, int kind) {
        this.onLocationReceived = onLocationReceived;
        this.isGettingLocation = isGettingLocation;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object result) {
        switch (kind) {
            case 10:
            case 11: {
                Location location = (Location) result;
                isGettingLocation.setValue(false);
                if (location != null) {
                    onLocationReceived.invoke(location);
                } else {
                    Log.w("OfflineMapDownload", "No current location available");
                }
                return Unit.INSTANCE;
            }
            default:
                throw new AssertionError(kind);
        }
    }
}
