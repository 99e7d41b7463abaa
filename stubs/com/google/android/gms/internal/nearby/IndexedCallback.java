// Stand-in for Play Services' merged internal callbacks of the Nearby client's stop (Play Services
// is not available here): kind 20 is the stop call, handing on to the call it wraps; kind 21
// completes the stop, dropping the client's endpoint connection listeners and their locks.
package com.google.android.gms.internal.nearby;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class IndexedCallback implements RemoteCall, OnCompleteListener {
    private final int kind;
    private final Object captured;

    public IndexedCallback(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public void accept(Object client, Object taskCompletionSource) throws RemoteException {
        ((RemoteCall) captured).accept(client, taskCompletionSource);
    }

    @Override
    public void onComplete(Task task) {
        GoogleApi<?> client = (GoogleApi<?>) captured;
        if (!task.isSuccessful()) {
            Log.w("NearbyConnections", "Stopping all endpoints failed", task.getException());
        }
        ListenerRegistry registry = ListenerRegistry.forClient(client);
        if (registry != null) {
            registry.unregister(client, "connection");
            synchronized (registry) {
                registry.locks.clear();
            }
        }
    }
}
