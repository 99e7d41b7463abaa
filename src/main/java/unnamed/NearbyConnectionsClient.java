/*
 * Connections client over the Google Play services Nearby API. Advertising, discovery and
 * per-endpoint connections are registered in one ListenerRegistry, each under a key made of a
 * listener object and a tag: "advertising", "discovery" or "connection". Each registration pairs a
 * register call with an unregister call, and stopping unregisters by the same tag or key, so the
 * objects used at registration must be found again when stopping. Connection keys use one lock
 * object per endpoint id, kept in the registry's map, so request and disconnect for the same id
 * meet on the same key. Results come back as Tasks whose listeners run on the direct executor.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.nearby.ClientBuilder;
import com.google.android.gms.internal.nearby.ConnectionCallbackWrapper;
import com.google.android.gms.internal.nearby.DiscoveryStartedListener;
import com.google.android.gms.internal.nearby.IndexedCallback;
import com.google.android.gms.internal.nearby.ListenerRegistry;
import com.google.android.gms.internal.nearby.LockMap;
import com.google.android.gms.internal.nearby.NearbyCallbacks;
import com.google.android.gms.internal.nearby.StopAllListener;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionsClient;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.tasks.CompletionListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.TaskImpl;

public final class NearbyConnectionsClient extends GoogleApi implements ConnectionsClient
{
    public static final Api API;
    /**
     * Shared by every method. It tracks the registered listener holders and the per-endpoint lock
     * objects.
     */
    public ListenerRegistry client = new ListenerRegistry();

    static {
        NearbyCallbacks callbacks = new NearbyCallbacks(21);
        ClientBuilder builder = new ClientBuilder(4);
        API = new Api("Nearby.CONNECTIONS_API", builder, callbacks);
    }

    /**
     * The caller's callback is wrapped and held on the client's looper. The registration's own
     * holder is keyed by a new Object, so each call registers a separate listener under
     * "advertising".
     */
    public final TaskImpl startAdvertising(String name, ConnectionLifecycleCallback callback, AdvertisingOptions options) {
        ConnectionCallbackWrapper wrapper = new ConnectionCallbackWrapper(this, callback);
        String listenerType = ConnectionLifecycleCallback.class.getName();
        ListenerHolder callbackHolder = ListenerHolders.createListenerHolder(wrapper, looper, listenerType);
        ListenerHolder advertisingHolder = this.client.createHolder(this, new Object(), "advertising");
        ListenerRegistry registry = this.client;
        RegistrationMethods.Builder builder = RegistrationMethods.builder();
        builder.withHolder(advertisingHolder);
        builder.register(new com.google.android.gms.internal.nearby.d(this, name, callbackHolder, options));
        builder.unregister(NearbyCallbacks.UNREGISTER_ADVERTISING);
        builder.setMethodKey(1266);
        return registry.register(this, builder.build());
    }

    /**
     * The discovery holder is keyed by the caller's callback itself. The success and failure
     * listeners run on the direct executor, that is, on whichever thread completes the task.
     */
    public final TaskImpl startDiscovery(EndpointDiscoveryCallback callback, DiscoveryOptions options) {
        ListenerHolder holder = this.client.createHolder(this, callback, "discovery");
        ListenerRegistry registry = this.client;
        RegistrationMethods.Builder builder = RegistrationMethods.builder();
        builder.withHolder(holder);
        builder.register(new com.google.android.gms.internal.nearby.f(this, holder, options));
        builder.unregister(NearbyCallbacks.UNREGISTER_DISCOVERY);
        builder.setMethodKey(1267);
        TaskImpl task = registry.register(this, builder.build());
        DiscoveryStartedListener started = new DiscoveryStartedListener(this, options);
        Executor executor = TaskExecutors.DIRECT;
        task.addOnSuccessListener(executor, started);
        task.addOnFailureListener(executor, NearbyCallbacks.DISCOVERY_FAILURE_LISTENER);
        return task;
    }

    /**
     * Unregisters advertising and discovery by their tags; only the discovery unregistration gets
     * a success listener. The stop-all call then runs as a task of its own.
     */
    public final void stopAllEndpoints() {
        client.unregister(this, "advertising");
        TaskImpl discoveryStop = client.unregister(this, "discovery");
        StopAllListener listener = new StopAllListener(this);
        Executor executor = TaskExecutors.DIRECT;
        discoveryStop.addOnSuccessListener(executor, listener);
        NearbyCallbacks stopCall = NearbyCallbacks.STOP_ALL_CALL;
        TaskApiCall.Builder callBuilder = TaskApiCall.builder();
        callBuilder.setMethodKey(1229);
        callBuilder.run(new IndexedCallback(20, stopCall));
        TaskImpl stopTask = execute(1, callBuilder.build());
        IndexedCallback cleanup = new IndexedCallback(21, this);
        CompletionListener completion = new CompletionListener((Executor) executor, (OnCompleteListener) cleanup);
        // The completion listener is put on the task's queue directly, and the queue is notified
        // right away.
        stopTask.listenerQueue.add(completion);
        stopTask.notifyListeners();
    }

    public final void requestConnection(String endpointId) {
        ListenerRegistry registry = this.client;
        ListenerHolder holder;
        // One lock object per endpoint serves as the listener identity
        synchronized (registry) {
            // Holding the registry lock stops two callers from creating two lock objects for the
            // same endpoint id; the first object stored is reused from then on.
            LockMap locks = registry.locks;
            if (!locks.containsKey(endpointId)) {
                locks.put(endpointId, new Object());
            }
            holder = registry.createHolder(this, locks.get(endpointId), "connection");
        }
        ListenerRegistry registry1 = this.client;
        RegistrationMethods.Builder builder = RegistrationMethods.builder();
        builder.withHolder(holder);
        builder.register(NearbyCallbacks.REGISTER_CONNECTION);
        builder.unregister(NearbyCallbacks.UNREGISTER_CONNECTION);
        builder.setMethodKey(1268);
        // The task returned by register is not kept or returned here.
        registry1.register(this, builder.build());
    }

    public final void disconnectFromEndpoint(String endpointId) {
        ListenerRegistry registry = this.client;
        ListenerHolder.ListenerKey key;
        // Rebuilds the "connection" key from the same lock object requestConnection used. An id
        // seen for the first time gets a new object, whose key matches nothing requestConnection
        // registered.
        synchronized (registry) {
            LockMap locks = registry.locks;
            if (!locks.containsKey(endpointId)) {
                locks.put(endpointId, new Object());
            }
            key = ListenerHolders.createListenerKey(locks.get(endpointId), "connection");
        }
        registry.unregisterByKey(this, key);
    }

    public NearbyConnectionsClient(Context context, Api api, Api.ApiOptions options, GoogleApi.Settings settings) {
        super(context, api, options, settings);
    }
}
