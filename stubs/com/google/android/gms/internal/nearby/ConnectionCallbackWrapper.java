// Stand-in for Play Services' internal wrapper of the Nearby client's connection callback (Play
// Services is not available here): hands every connection event on to the app's callback.
package com.google.android.gms.internal.nearby;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;

public final class ConnectionCallbackWrapper extends ConnectionLifecycleCallback {
    private final GoogleApi<?> client;
    private final ConnectionLifecycleCallback callback;

    public ConnectionCallbackWrapper(GoogleApi<?> client, ConnectionLifecycleCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo) {
        callback.onConnectionInitiated(endpointId, connectionInfo);
    }

    @Override
    public void onConnectionResult(String endpointId, ConnectionResolution resolution) {
        callback.onConnectionResult(endpointId, resolution);
    }

    @Override
    public void onDisconnected(String endpointId) {
        callback.onDisconnected(endpointId);
    }
}
