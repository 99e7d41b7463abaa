package unnamed;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnTokenCanceledListener;

/**
 * The cancellation token handed to a one-off location request. kind 19 (the only one used) is a
 * token that is never cancelled.
 */
public final class CancelToken extends CancellationToken {
    public final int kind;

    public CancelToken(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean isCancellationRequested() {
        return false;
    }

    // Never cancelled, so the listener is never called: a fresh token stands for the registration.
    @Override
    public CancellationToken onCanceledRequested(OnTokenCanceledListener listener) {
        return new CancellationTokenSource().getToken();
    }
}
