// Stand-in for Play Services' task listener wrappers (Play Services is not available here): a
// listener with the executor it runs on, told when its task completes.
package com.google.android.gms.tasks;

public interface ExecutingListener<TResult> {
    void onComplete(Task<TResult> task);
}
