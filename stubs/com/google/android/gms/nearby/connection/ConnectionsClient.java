// Stand-in for Play Services' com.google.android.gms.nearby.connection.ConnectionsClient (Play
// Services is not available here): the connections API, as far as its client copy implements it.
package com.google.android.gms.nearby.connection;

public interface ConnectionsClient {
    void disconnectFromEndpoint(String endpointId);

    void stopAllEndpoints();
}
