// Stand-in for Play Services' internal advertising registration call of the Nearby client,
// com.google.android.gms.internal.nearby.d (Play Services is not available here): starts
// advertising the client under a name.
package com.google.android.gms.internal.nearby;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class d implements RemoteCall<GoogleApi<?>, TaskCompletionSource<Void>> {
    private final GoogleApi<?> client;
    private final String name;
    private final ListenerHolder<ConnectionLifecycleCallback> callbackHolder;
    private final AdvertisingOptions options;

    public d(GoogleApi<?> client, String name, ListenerHolder<ConnectionLifecycleCallback> callbackHolder, AdvertisingOptions options) {
        this.client = client;
        this.name = name;
        this.callbackHolder = callbackHolder;
        this.options = options;
    }

    @Override
    public void accept(GoogleApi<?> api, TaskCompletionSource<Void> source) {
        NearbyMedium.startAdvertising(client, name, callbackHolder, options, source);
    }
}
