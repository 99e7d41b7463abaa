// Stand-in for Play Services' com.google.android.gms.tasks.OnSuccessListener (Play Services is not
// available here): called with the result of a task that succeeded.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
