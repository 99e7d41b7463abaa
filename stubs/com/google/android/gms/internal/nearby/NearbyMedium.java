// Stand-in for the Nearby Connections service behind Play Services (Play Services is not available
// here): the advertisers and discoverers of this process, which meet when their strategies match.
// A discoverer is told of each other client advertising, and when that advertising stops.
package com.google.android.gms.internal.nearby;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.Strategy;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NearbyMedium {
    private static final String ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<GoogleApi<?>, String> endpointIds = new IdentityHashMap<>();
    private static final Map<GoogleApi<?>, Advertiser> advertisers = new IdentityHashMap<>();
    private static final Map<GoogleApi<?>, Discoverer> discoverers = new IdentityHashMap<>();

    private NearbyMedium() {
    }

    private static final class Advertiser {
        final String name;
        final ListenerHolder<ConnectionLifecycleCallback> holder;
        final Strategy strategy;

        Advertiser(String name, ListenerHolder<ConnectionLifecycleCallback> holder, Strategy strategy) {
            this.name = name;
            this.holder = holder;
            this.strategy = strategy;
        }
    }

    private static final class Discoverer {
        final ListenerHolder<EndpointDiscoveryCallback> holder;
        final Strategy strategy;

        Discoverer(ListenerHolder<EndpointDiscoveryCallback> holder, Strategy strategy) {
            this.holder = holder;
            this.strategy = strategy;
        }
    }

    /** Each client is one endpoint, under a four-character id as the service gives. */
    private static String endpointId(GoogleApi<?> client) {
        String id = endpointIds.get(client);
        while (id == null) {
            StringBuilder chars = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                chars.append(ID_CHARACTERS.charAt(RANDOM.nextInt(ID_CHARACTERS.length())));
            }
            if (!endpointIds.containsValue(chars.toString())) {
                id = chars.toString();
                endpointIds.put(client, id);
            }
        }
        return id;
    }

    static void startAdvertising(GoogleApi<?> client, String name, ListenerHolder<ConnectionLifecycleCallback> holder,
                                 AdvertisingOptions options, TaskCompletionSource<Void> source) {
        List<Discoverer> toTell = new ArrayList<>();
        String id;
        synchronized (NearbyMedium.class) {
            if (advertisers.containsKey(client)) {
                source.setException(new ApiException(new Status(ConnectionsStatusCodes.STATUS_ALREADY_ADVERTISING, "STATUS_ALREADY_ADVERTISING")));
                return;
            }
            advertisers.put(client, new Advertiser(name, holder, options.getStrategy()));
            id = endpointId(client);
            for (Map.Entry<GoogleApi<?>, Discoverer> entry : discoverers.entrySet()) {
                // Advertiser and discoverer meet on strategy alone, unlike the Nearby service,
                // which also needs both to use the same service id; this stub takes no service id,
                // so any two clients of the process with one strategy find each other.
                if (entry.getKey() != client && entry.getValue().strategy == options.getStrategy()) {
                    toTell.add(entry.getValue());
                }
            }
        }
        source.setResult(null);
        for (Discoverer discoverer : toTell) {
            found(discoverer, id, name);
        }
    }

    static void startDiscovery(GoogleApi<?> client, ListenerHolder<EndpointDiscoveryCallback> holder, DiscoveryOptions options,
                               TaskCompletionSource<Void> source) {
        synchronized (NearbyMedium.class) {
            if (discoverers.containsKey(client)) {
                source.setException(new ApiException(new Status(ConnectionsStatusCodes.STATUS_ALREADY_DISCOVERING, "STATUS_ALREADY_DISCOVERING")));
                return;
            }
            discoverers.put(client, new Discoverer(holder, options.getStrategy()));
        }
        source.setResult(null);
    }

    /** Tells a client that has started discovering of the endpoints already advertising. */
    static void reportAdvertisers(GoogleApi<?> client) {
        Discoverer discoverer;
        Map<String, String> namesById = new LinkedHashMap<>();
        synchronized (NearbyMedium.class) {
            discoverer = discoverers.get(client);
            if (discoverer == null) {
                return;
            }
            for (Map.Entry<GoogleApi<?>, Advertiser> entry : advertisers.entrySet()) {
                if (entry.getKey() != client && entry.getValue().strategy == discoverer.strategy) {
                    namesById.put(endpointId(entry.getKey()), entry.getValue().name);
                }
            }
        }
        for (Map.Entry<String, String> endpoint : namesById.entrySet()) {
            found(discoverer, endpoint.getKey(), endpoint.getValue());
        }
    }

    /** Ends the client's advertising; discoverers lose it. False when it was not advertising. */
    static boolean stopAdvertising(GoogleApi<?> client) {
        List<Discoverer> toTell = new ArrayList<>();
        String id;
        synchronized (NearbyMedium.class) {
            Advertiser advertiser = advertisers.remove(client);
            if (advertiser == null) {
                return false;
            }
            id = endpointId(client);
            for (Map.Entry<GoogleApi<?>, Discoverer> entry : discoverers.entrySet()) {
                if (entry.getKey() != client && entry.getValue().strategy == advertiser.strategy) {
                    toTell.add(entry.getValue());
                }
            }
        }
        for (Discoverer discoverer : toTell) {
            lost(discoverer, id);
        }
        return true;
    }

    static synchronized boolean stopDiscovery(GoogleApi<?> client) {
        return discoverers.remove(client) != null;
    }

    private static void found(Discoverer discoverer, final String endpointId, final String name) {
        discoverer.holder.notifyListener(new ListenerHolder.Notifier<EndpointDiscoveryCallback>() {
            @Override
            public void notifyListener(EndpointDiscoveryCallback callback) {
                callback.onEndpointFound(endpointId, new DiscoveredEndpointInfo("", name));
            }

            @Override
            public void onNotifyListenerFailed() {
            }
        });
    }

    private static void lost(Discoverer discoverer, final String endpointId) {
        discoverer.holder.notifyListener(new ListenerHolder.Notifier<EndpointDiscoveryCallback>() {
            @Override
            public void notifyListener(EndpointDiscoveryCallback callback) {
                callback.onEndpointLost(endpointId);
            }

            @Override
            public void onNotifyListenerFailed() {
            }
        });
    }
}
