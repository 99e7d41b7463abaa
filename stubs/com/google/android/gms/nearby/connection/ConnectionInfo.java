// Stand-in for Play Services' com.google.android.gms.nearby.connection.ConnectionInfo (Play
// Services is not available here): the endpoint asking for a connection and its auth token.
package com.google.android.gms.nearby.connection;

public final class ConnectionInfo {
    private final String endpointName;
    private final String authenticationDigits;
    private final boolean isIncomingConnection;

    public ConnectionInfo(String endpointName, String authenticationDigits, boolean isIncomingConnection) {
        this.endpointName = endpointName;
        this.authenticationDigits = authenticationDigits;
        this.isIncomingConnection = isIncomingConnection;
    }

    public String getEndpointName() {
        return endpointName;
    }

    public String getAuthenticationDigits() {
        return authenticationDigits;
    }

    public boolean isIncomingConnection() {
        return isIncomingConnection;
    }
}
