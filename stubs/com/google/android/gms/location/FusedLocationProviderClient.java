// Stand-in for Play Services' com.google.android.gms.location.FusedLocationProviderClient (Play
// Services is not available here): the device's location, taken from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CancellationException;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The newest fix the location providers hold; null when none has one. GPS is asked only for
     * high accuracy with the fine permission, the network provider always. Without a location
     * permission it throws SecurityException, as Play Services does.
     */
    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        boolean fine = context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission to perform any location operations.");
        }
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        if (cancellationToken != null && cancellationToken.isCancellationRequested()) {
            source.setException(new CancellationException("Location request cancelled"));
            return source.getTask();
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = priority == Priority.PRIORITY_HIGH_ACCURACY && fine
                ? new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[] {LocationManager.NETWORK_PROVIDER};
        Location best = null;
        for (String provider : providers) {
            if (manager == null || !manager.isProviderEnabled(provider)) {
                continue;
            }
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        source.setResult(best);
        return source.getTask();
    }
}
