// Stand-in for Play Services' com.google.android.gms.tasks.OnFailureListener (Play Services is not
// available here): called with the exception of a task that failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
