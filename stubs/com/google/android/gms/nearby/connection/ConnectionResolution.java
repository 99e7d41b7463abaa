// Stand-in for Play Services' com.google.android.gms.nearby.connection.ConnectionResolution (Play
// Services is not available here): whether a connection was made.
package com.google.android.gms.nearby.connection;

import com.google.android.gms.common.api.Status;

public final class ConnectionResolution {
    private final Status status;

    public ConnectionResolution(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
