// Stand-in for Play Services' com.google.android.gms.common.api.internal.ListenerHolders (Play
// Services is not available here): makes listener holders and keys.
package com.google.android.gms.common.api.internal;

import android.os.Looper;

public final class ListenerHolders {
    private ListenerHolders() {
    }

    public static <L> ListenerHolder<L> createListenerHolder(L listener, Looper looper, String listenerType) {
        return new ListenerHolder<>(looper, listener, listenerType);
    }

    public static <L> ListenerHolder.ListenerKey<L> createListenerKey(L listener, String listenerType) {
        return new ListenerHolder.ListenerKey<>(listener, listenerType);
    }
}
