// Stand-in for Play Services' internal client builder of the Nearby connections API (Play Services
// is not available here): the API needs one; the calls here run without a service client.
package com.google.android.gms.internal.nearby;

import com.google.android.gms.common.api.Api;

public final class ClientBuilder extends Api.AbstractClientBuilder<Object, Api.ApiOptions> {
    private final int kind;

    public ClientBuilder(int kind) {
        this.kind = kind;
    }
}
