package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import kotlin.jvm.functions.Function1;

/**
 * Where the offline-map download takes the device's position from: Play Services' fused provider
 * when the device has Play Services (location.hasLocation), otherwise Android's LocationManager
 * (request).
 */
public final class Permissions {
    public static final Permissions location = new Permissions();

    private Permissions() {
    }

    /** True when Play Services, and with it the fused location provider, is installed. */
    public boolean hasLocation(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * One current position from LocationManager (GPS when it is on, else the network provider),
     * handed to onLocation on the main thread; null when there is none.
     */
    public static void request(Context context, CancellationSignal cancellationSignal, Function1 onLocation) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationManagerCompat.getCurrentLocation(locationManager, provider, cancellationSignal,
                ContextCompat.getMainExecutor(context), onLocation::invoke);
    }
}
