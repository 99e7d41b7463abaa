// Stand-in for Play Services' com.google.android.gms.nearby.connection.ConnectionsStatusCodes (Play
// Services is not available here): the status codes of the connections API that are reported.
package com.google.android.gms.nearby.connection;

public final class ConnectionsStatusCodes {
    public static final int STATUS_ALREADY_ADVERTISING = 8001;
    public static final int STATUS_ALREADY_DISCOVERING = 8002;

    private ConnectionsStatusCodes() {
    }
}
