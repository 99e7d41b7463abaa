// Stand-in for Play Services' com.google.android.gms.location.LocationServices (Play Services is
// not available here): hands out the location client.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
