// Stand-in for Play Services' com.google.android.gms.tasks.CancellationTokenSource (Play Services
// is not available here): makes a cancellation token and cancels it.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class CancellationTokenSource {
    private final Token token = new Token();

    public CancellationToken getToken() {
        return token;
    }

    public void cancel() {
        token.cancel();
    }

    private static final class Token extends CancellationToken {
        private final List<OnTokenCanceledListener> listeners = new ArrayList<>();
        private boolean cancelled;

        @Override
        public synchronized boolean isCancellationRequested() {
            return cancelled;
        }

        /** A listener added after the cancel is called at once. */
        @Override
        public CancellationToken onCanceledRequested(OnTokenCanceledListener listener) {
            synchronized (this) {
                if (!cancelled) {
                    listeners.add(listener);
                    return this;
                }
            }
            listener.onCanceled();
            return this;
        }

        void cancel() {
            List<OnTokenCanceledListener> toCall;
            synchronized (this) {
                if (cancelled) {
                    return;
                }
                cancelled = true;
                toCall = new ArrayList<>(listeners);
                listeners.clear();
            }
            // Listeners run directly on the thread that cancels, or on the adding thread once the
            // token is cancelled, whereas Play Services runs them on the main thread.
            for (OnTokenCanceledListener listener : toCall) {
                listener.onCanceled();
            }
        }
    }
}
