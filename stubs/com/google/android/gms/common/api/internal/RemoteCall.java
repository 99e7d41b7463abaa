// Stand-in for Play Services' com.google.android.gms.common.api.internal.RemoteCall (Play Services
// is not available here): a call run against an API's client that completes the given source.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

public interface RemoteCall<T, U> {
    void accept(T client, U taskCompletionSource) throws RemoteException;
}
