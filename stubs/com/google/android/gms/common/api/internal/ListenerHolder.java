// Stand-in for Play Services' com.google.android.gms.common.api.internal.ListenerHolder (Play
// Services is not available here): a listener and the looper it is called on, with the key that
// names it for unregistering.
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

public final class ListenerHolder<L> {
    private final Handler handler;
    private volatile L listener;
    private final ListenerKey<L> listenerKey;

    ListenerHolder(Looper looper, L listener, String listenerType) {
        this.handler = new Handler(looper);
        this.listener = listener;
        this.listenerKey = new ListenerKey<>(listener, listenerType);
    }

    /** Calls the notifier with the listener on the holder's looper, unless it was cleared. */
    public void notifyListener(final Notifier<? super L> notifier) {
        handler.post(() -> {
            L current = listener;
            if (current == null) {
                notifier.onNotifyListenerFailed();
                return;
            }
            notifier.notifyListener(current);
        });
    }

    public void clear() {
        listener = null;
    }

    public ListenerKey<L> getListenerKey() {
        return listenerKey;
    }

    public interface Notifier<L> {
        void notifyListener(L listener);

        void onNotifyListenerFailed();
    }

    /** The same listener object under the same type gives an equal key. */
    public static final class ListenerKey<L> {
        private final L listener;
        private final String listenerType;

        ListenerKey(L listener, String listenerType) {
            this.listener = listener;
            this.listenerType = listenerType;
        }

        public String getListenerType() {
            return listenerType;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof ListenerKey)) {
                return false;
            }
            ListenerKey<?> key = (ListenerKey<?>) other;
            return listener == key.listener && listenerType.equals(key.listenerType);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener) * 31 + listenerType.hashCode();
        }
    }
}
