// Stand-in for Play Services' internal discovery registration call of the Nearby client,
// com.google.android.gms.internal.nearby.f (Play Services is not available here): starts
// discovering for the client.
package com.google.android.gms.internal.nearby;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class f implements RemoteCall<GoogleApi<?>, TaskCompletionSource<Void>> {
    private final GoogleApi<?> client;
    private final ListenerHolder<EndpointDiscoveryCallback> holder;
    private final DiscoveryOptions options;

    public f(GoogleApi<?> client, ListenerHolder<EndpointDiscoveryCallback> holder, DiscoveryOptions options) {
        this.client = client;
        this.holder = holder;
        this.options = options;
    }

    @Override
    public void accept(GoogleApi<?> api, TaskCompletionSource<Void> source) {
        NearbyMedium.startDiscovery(client, holder, options, source);
    }
}
