// Stand-in for Play Services' com.google.android.gms.tasks.CancellationToken (Play Services is not
// available here): tells a running request whether it was cancelled.
package com.google.android.gms.tasks;

public abstract class CancellationToken {
    public abstract boolean isCancellationRequested();

    public abstract CancellationToken onCanceledRequested(OnTokenCanceledListener listener);
}
