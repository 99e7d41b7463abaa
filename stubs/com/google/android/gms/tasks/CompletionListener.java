// Stand-in for Play Services' completion-listener wrapper of com.google.android.gms.tasks (Play
// Services is not available here): runs an OnCompleteListener on its executor.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class CompletionListener<TResult> implements ExecutingListener<TResult> {
    private final Executor executor;
    private final OnCompleteListener<TResult> listener;

    public CompletionListener(Executor executor, OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(final Task<TResult> task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
