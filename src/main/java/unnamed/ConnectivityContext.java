package unnamed;

import android.content.Context;

/**
 * A holder of a context from which DispatchCallable case 16 takes the ConnectivityManager.
 */
public final class ConnectivityContext {
    public final Context context;

    public ConnectivityContext(Context context) {
        this.context = context;
    }
}
