/*
 * Holds a Handler on the main looper, a HandlerExecutor bound to this object, and an
 * OrderedExecutor over the given pool that is also exposed as a dispatcher.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

public final class MainThreadDispatcher implements BackgroundTaskExecutor {
    public final OrderedExecutor executor;
    public final HandlerExecutor callback;
    public final Handler mainHandler;
    public final TaskDispatcher scope;

    public MainThreadDispatcher(final ExecutorService executor) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.callback = new HandlerExecutor(this);
        this.executor = new OrderedExecutor(executor, 0);
        // executor must be assigned before this line because scope wraps it.
        this.scope = DispatcherUtils.asDispatcher(this.executor);
    }
}
