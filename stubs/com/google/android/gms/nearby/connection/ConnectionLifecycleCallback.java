// Stand-in for Play Services' com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
// (Play Services is not available here): told of connections asked for, made and lost.
package com.google.android.gms.nearby.connection;

public abstract class ConnectionLifecycleCallback {
    public abstract void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo);

    public abstract void onConnectionResult(String endpointId, ConnectionResolution resolution);

    public abstract void onDisconnected(String endpointId);
}
