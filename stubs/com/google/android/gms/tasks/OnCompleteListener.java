// Stand-in for Play Services' com.google.android.gms.tasks.OnCompleteListener (Play Services is not
// available here): called with a task once it has succeeded or failed.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
