// Stand-in for Play Services' internal success listener of the Nearby client's stop (Play Services
// is not available here): notes that discovery has been unregistered.
package com.google.android.gms.internal.nearby;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.OnSuccessListener;

public final class StopAllListener implements OnSuccessListener<Object> {
    private final GoogleApi<?> client;

    public StopAllListener(GoogleApi<?> client) {
        this.client = client;
    }

    @Override
    public void onSuccess(Object wasDiscovering) {
        Log.d("NearbyConnections", "Discovery unregistered (was running: " + wasDiscovering + ")");
    }
}
