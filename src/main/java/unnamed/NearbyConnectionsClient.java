package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Nearby Connections calls routed through one listener registry. Advertising, discovery and each
 * endpoint connection are registered by type so they can be unregistered later.
 */
public final class NearbyConnectionsClient extends ApiClientBase implements ConnectionsApi
{
    public static final ApiDefinition API;
    public ListenerRegistry client;

    static {
        NearbyCallbacks callbacks = new NearbyCallbacks(21);
        ClientBuilder builder = new ClientBuilder(4);
        API = new ApiDefinition("Nearby.CONNECTIONS_API", builder, callbacks);
    }

    public final TaskImpl startAdvertising(String name, ConnectionCallback callback, AdvertiseOptions options) {
        ConnectionCallbackWrapper wrapper = new ConnectionCallbackWrapper(this, callback);
        String listenerType = ConnectionCallback.class.getName();
        // The callback is wrapped and delivered on this client's looper.
        ListenerHolder callbackHolder = MathUtils.createListenerHolder(looper, wrapper, listenerType);
        // A fresh key object per call, so each advertising start is a separate registration under
        // the "advertising" type.
        ListenerHolder advertisingHolder = this.client.createHolder(this, new Object(), "advertising");
        ListenerRegistry registry = this.client;
        RegistrationBuilder builder = RegistrationBuilders.newBuilder();
        builder.holder = advertisingHolder;
        builder.register = new com.google.android.gms.internal.nearby.d(this, name, callbackHolder, options);
        builder.unregister = NearbyCallbacks.UNREGISTER_ADVERTISING;
        builder.methodKey = 1266;
        return registry.register(this, builder.build());
    }

    public final TaskImpl startDiscovery(DiscoveryCallback callback, DiscoveryConfig options) {
        ListenerHolder holder = this.client.createHolder(this, callback, "discovery");
        ListenerRegistry registry = this.client;
        RegistrationBuilder builder = RegistrationBuilders.newBuilder();
        builder.holder = holder;
        builder.register = new com.google.android.gms.internal.nearby.f(this, holder, options);
        builder.unregister = NearbyCallbacks.UNREGISTER_DISCOVERY;
        builder.methodKey = 1267;
        TaskImpl task = registry.register(this, builder.build());
        DiscoveryStartedListener started = new DiscoveryStartedListener(this, options);
        TaskExecutor executor = TaskExecutors.DIRECT;
        // The direct executor runs listeners on whatever thread completes the task.
        task.addSuccessListener(executor, started);
        task.addFailureListener(executor, NearbyCallbacks.DISCOVERY_FAILURE_LISTENER);
        return task;
    }

    /**
     * Unregisters advertising and discovery first, then issues the stop call. Cleanup is attached
     * as a completion listener on the stop task.
     */
    public final void stopAll() {
        client.unregister(this, "advertising");
        TaskImpl discoveryStop = client.unregister(this, "discovery");
        StopAllListener listener = new StopAllListener(this);
        TaskExecutor executor = TaskExecutors.DIRECT;
        discoveryStop.addSuccessListener(executor, listener);
        NearbyCallbacks stopCall = NearbyCallbacks.STOP_ALL_CALL;
        TaskCallBuilder callBuilder = TaskCallBuilder.newBuilder();
        callBuilder.methodKey = 1229;
        callBuilder.execute = new IndexedCallback(20, stopCall);
        TaskImpl stopTask = execute(1, callBuilder.build());
        IndexedCallback cleanup = new IndexedCallback(21, this);
        CompletionListener completion = new CompletionListener((Executor) executor, (CompleteCallback) cleanup);
        stopTask.listenerQueue.add(completion);
        stopTask.notifyListeners();
    }

    public final void requestConnection(String endpointId) {
        ListenerRegistry registry = this.client;
        ListenerHolder holder;
        // One lock object per endpoint serves as the listener identity
        synchronized (registry) {
            LockMap locks = registry.locks;
            if (!locks.containsKey(endpointId)) {
                locks.put(endpointId, new Object());
            }
            holder = registry.createHolder(this, locks.get(endpointId), "connection");
        }
        ListenerRegistry registry1 = this.client;
        RegistrationBuilder builder = RegistrationBuilders.newBuilder();
        builder.holder = holder;
        builder.register = NearbyCallbacks.REGISTER_CONNECTION;
        builder.unregister = NearbyCallbacks.UNREGISTER_CONNECTION;
        builder.methodKey = 1268;
        registry1.register(this, builder.build());
    }

    /**
     * The key must come from the same per-endpoint object requestConnection used, or the
     * unregister matches nothing. The lock makes the check and insert atomic.
     */
    public final void disconnectFromEndpoint(String endpointId) {
        ListenerRegistry registry = this.client;
        ListenerKey key;
        synchronized (registry) {
            LockMap locks = registry.locks;
            if (!locks.containsKey(endpointId)) {
                locks.put(endpointId, new Object());
            }
            key = MathUtils.createListenerKey(locks.get(endpointId), "connection");
        }
        registry.unregisterByKey(this, key);
    }

    public NearbyConnectionsClient(Context context, ApiDefinition api, ClientOptions options, ClientSettings settings) {
        super(context, api, options, settings);
    }
}
