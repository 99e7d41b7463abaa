// Stand-in for Play Services' internal listener registry of the Nearby client (Play Services is not
// available here): the client's registered listener holders, by key, with the calls that
// unregister them.
package com.google.android.gms.internal.nearby;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Maps each client, held weakly, to the registry that made its holders, and keeps registrations by
 * listener key in insertion order. register stores the methods before running the register call,
 * and drops them only when that task has already failed. unregister collects the matching keys
 * under the lock, then clears each holder and runs its unregister call outside the lock. It
 * answers true if any call gave true; an unknown key gives false.
 */
public final class ListenerRegistry {
    private static final Map<GoogleApi<?>, ListenerRegistry> byClient = new WeakHashMap<>();

    public final LockMap locks = new LockMap();
    private final Map<ListenerHolder.ListenerKey<?>, RegistrationMethods<?, ?>> registrations = new LinkedHashMap<>();

    /** The registry a client made its holders with, or null. */
    static ListenerRegistry forClient(GoogleApi<?> client) {
        synchronized (byClient) {
            return byClient.get(client);
        }
    }

    public synchronized <L> ListenerHolder<L> createHolder(GoogleApi<?> client, L listener, String listenerType) {
        synchronized (byClient) {
            byClient.put(client, this);
        }
        return ListenerHolders.createListenerHolder(listener, client.getLooper(), listenerType);
    }

    /** Runs the register call; a registration that fails is dropped again. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public TaskImpl<Void> register(GoogleApi<?> client, RegistrationMethods<?, ?> methods) {
        final ListenerHolder.ListenerKey<?> key = methods.holder.getListenerKey();
        synchronized (this) {
            registrations.put(key, methods);
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        run((RemoteCall) methods.register, client, source);
        if (source.getTask().isComplete() && !source.getTask().isSuccessful()) {
            synchronized (this) {
                registrations.remove(key);
            }
        }
        return source.getTask();
    }

    /** Unregisters every holder of the type; true when there was one. */
    public TaskImpl<Boolean> unregister(GoogleApi<?> client, String listenerType) {
        List<ListenerHolder.ListenerKey<?>> keys = new ArrayList<>();
        synchronized (this) {
            for (ListenerHolder.ListenerKey<?> key : registrations.keySet()) {
                if (key.getListenerType().equals(listenerType)) {
                    keys.add(key);
                }
            }
        }
        boolean found = false;
        for (ListenerHolder.ListenerKey<?> key : keys) {
            TaskImpl<Boolean> task = unregisterByKey(client, key);
            found |= task.isSuccessful() && Boolean.TRUE.equals(task.getResult());
        }
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        source.setResult(found);
        return source.getTask();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public TaskImpl<Boolean> unregisterByKey(GoogleApi<?> client, ListenerHolder.ListenerKey<?> key) {
        RegistrationMethods<?, ?> methods;
        synchronized (this) {
            methods = registrations.remove(key);
        }
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        if (methods == null) {
            source.setResult(false);
            return source.getTask();
        }
        methods.holder.clear();
        run((RemoteCall) methods.unregister, client, source);
        return source.getTask();
    }

    private static <T> void run(RemoteCall<GoogleApi<?>, TaskCompletionSource<T>> call, GoogleApi<?> client, TaskCompletionSource<T> source) {
        try {
            call.accept(client, source);
        } catch (RemoteException | RuntimeException e) {
            source.trySetException(e);
        }
    }
}
