// Stand-in for Play Services' com.google.android.gms.nearby.connection.EndpointDiscoveryCallback
// (Play Services is not available here): told of advertising endpoints found and lost.
package com.google.android.gms.nearby.connection;

public abstract class EndpointDiscoveryCallback {
    public abstract void onEndpointFound(String endpointId, DiscoveredEndpointInfo info);

    public abstract void onEndpointLost(String endpointId);
}
