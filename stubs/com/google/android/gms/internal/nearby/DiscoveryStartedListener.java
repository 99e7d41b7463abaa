// Stand-in for Play Services' internal success listener of the Nearby client's discovery start
// (Play Services is not available here): once discovery runs, the endpoints already advertising
// are reported to it.
package com.google.android.gms.internal.nearby;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.tasks.OnSuccessListener;

public final class DiscoveryStartedListener implements OnSuccessListener<Object> {
    private final GoogleApi<?> client;
    private final DiscoveryOptions options;

    public DiscoveryStartedListener(GoogleApi<?> client, DiscoveryOptions options) {
        this.client = client;
        this.options = options;
    }

    @Override
    public void onSuccess(Object result) {
        NearbyMedium.reportAdvertisers(client);
    }
}
