// Stand-in for Play Services' com.google.android.gms.common.api.GoogleApi (Play Services is not
// available here): the base of an API client. Its calls run in this process, on the caller's
// thread, and complete their tasks; listeners are called on the client's looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskImpl;

public abstract class GoogleApi<O extends Api.ApiOptions> {
    protected final Context context;
    protected final Api<O> api;
    protected final O options;
    public final Looper looper;

    protected GoogleApi(Context context, Api<O> api, O options, Settings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
        this.looper = settings != null && settings.looper != null ? settings.looper : context.getMainLooper();
    }

    public Looper getLooper() {
        return looper;
    }

    /**
     * Runs a call against this client (method 0 reads, 1 writes, as the library numbers them) and
     * gives the task the call completes; a call that throws fails its task.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <TResult> TaskImpl<TResult> execute(int method, TaskApiCall<? super GoogleApi<O>, TResult> call) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        try {
            ((TaskApiCall) call).doExecute(this, source);
        } catch (RemoteException | RuntimeException e) {
            source.trySetException(e);
        }
        return source.getTask();
    }

    /** Where a client's listeners are called. */
    public static class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings(null);

        public final Looper looper;

        public Settings(Looper looper) {
            this.looper = looper;
        }
    }
}
