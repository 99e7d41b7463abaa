// Stand-in for Play Services' task implementation of com.google.android.gms.tasks (Play Services
// is not available here): a task completed once, by its TaskCompletionSource, whose queued
// listeners are run when it completes or, once complete, as they are added.
package com.google.android.gms.tasks;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public final class TaskImpl<TResult> extends Task<TResult> {
    public final ConcurrentLinkedQueue<ExecutingListener<TResult>> listenerQueue = new ConcurrentLinkedQueue<>();
    private final Object lock = new Object();
    private boolean complete;
    private TResult result;
    private Exception exception;

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // A failed task throws a plain RuntimeException wrapping its exception here,
                // whereas Play Services throws RuntimeExecutionException.
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task<TResult> addOnSuccessListener(final Executor executor, final OnSuccessListener<? super TResult> listener) {
        listenerQueue.add(task -> {
            if (task.isSuccessful()) {
                executor.execute(() -> listener.onSuccess(task.getResult()));
            }
        });
        notifyListeners();
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(final Executor executor, final OnFailureListener listener) {
        listenerQueue.add(task -> {
            if (!task.isSuccessful()) {
                executor.execute(() -> listener.onFailure(task.getException()));
            }
        });
        notifyListeners();
        return this;
    }

    @Override
    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        listenerQueue.add(new CompletionListener<>(executor, listener));
        notifyListeners();
        return this;
    }

    /** Runs and drops the queued listeners when the task is complete; otherwise they wait. */
    public void notifyListeners() {
        if (!isComplete()) {
            return;
        }
        ExecutingListener<TResult> listener;
        while ((listener = listenerQueue.poll()) != null) {
            listener.onComplete(this);
        }
    }

    boolean trySetResult(TResult value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
        }
        notifyListeners();
        return true;
    }

    /**
     * A null exception is accepted here and leaves the task counted as successful, whereas Play
     * Services rejects a null exception.
     */
    boolean trySetException(Exception e) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = e;
        }
        notifyListeners();
        return true;
    }
}
