// Stand-in for Play Services' merged internal callbacks of the Nearby client (Play Services is not
// available here): one class, the kind chosen by an int, serving as the API's client key, the
// calls that unregister advertising, discovery and connections, the stop-all call and the
// discovery failure listener.
package com.google.android.gms.internal.nearby;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class NearbyCallbacks extends Api.ClientKey implements RemoteCall, OnFailureListener {
    private static final int UNREGISTER_ADVERTISING_KIND = 0;
    private static final int UNREGISTER_DISCOVERY_KIND = 1;
    private static final int STOP_ALL_KIND = 2;
    private static final int REGISTER_CONNECTION_KIND = 3;
    private static final int UNREGISTER_CONNECTION_KIND = 4;
    private static final int DISCOVERY_FAILURE_KIND = 5;

    public static final NearbyCallbacks UNREGISTER_ADVERTISING = new NearbyCallbacks(UNREGISTER_ADVERTISING_KIND);
    public static final NearbyCallbacks UNREGISTER_DISCOVERY = new NearbyCallbacks(UNREGISTER_DISCOVERY_KIND);
    public static final NearbyCallbacks STOP_ALL_CALL = new NearbyCallbacks(STOP_ALL_KIND);
    public static final NearbyCallbacks REGISTER_CONNECTION = new NearbyCallbacks(REGISTER_CONNECTION_KIND);
    public static final NearbyCallbacks UNREGISTER_CONNECTION = new NearbyCallbacks(UNREGISTER_CONNECTION_KIND);
    public static final NearbyCallbacks DISCOVERY_FAILURE_LISTENER = new NearbyCallbacks(DISCOVERY_FAILURE_KIND);

    private final int kind;

    /** Any other kind (the client builds its key with 21) is the client key alone. */
    public NearbyCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object client, Object taskCompletionSource) {
        GoogleApi<?> api = (GoogleApi<?>) client;
        TaskCompletionSource source = (TaskCompletionSource) taskCompletionSource;
        switch (kind) {
            case UNREGISTER_ADVERTISING_KIND:
                source.setResult(NearbyMedium.stopAdvertising(api));
                return;
            case UNREGISTER_DISCOVERY_KIND:
                source.setResult(NearbyMedium.stopDiscovery(api));
                return;
            case STOP_ALL_KIND:
                // Whatever the unregistering left running of this client ends here.
                NearbyMedium.stopAdvertising(api);
                NearbyMedium.stopDiscovery(api);
                source.setResult(null);
                return;
            case REGISTER_CONNECTION_KIND:
                // The endpoint's connection listener is held; no connection callbacks are asked for.
                source.setResult(null);
                return;
            case UNREGISTER_CONNECTION_KIND:
                source.setResult(true);
                return;
            default:
                throw new IllegalStateException("Not a call: kind " + kind);
        }
    }

    @Override
    public void onFailure(Exception e) {
        Log.w("NearbyConnections", "Starting discovery failed", e);
    }
}
