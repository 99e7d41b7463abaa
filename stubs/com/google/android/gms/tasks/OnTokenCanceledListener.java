// Stand-in for Play Services' com.google.android.gms.tasks.OnTokenCanceledListener (Play Services
// is not available here): called when a cancellation token is cancelled.
package com.google.android.gms.tasks;

public interface OnTokenCanceledListener {
    void onCanceled();
}
