// Stand-in for Play Services' com.google.android.gms.common.api.Api (Play Services is not available
// here): the description of one Play Services API, its name, client builder and client key.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
    private final String name;
    private final AbstractClientBuilder<?, O> clientBuilder;
    private final ClientKey<?> clientKey;

    public Api(String name, AbstractClientBuilder<?, O> clientBuilder, ClientKey<?> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    /** Options a caller hands to an API's client. */
    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {
        }

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {
            }
        }

        NoOptions NO_OPTIONS = new NoOptions();
    }

    /** Builds the client that carries an API's calls. */
    public abstract static class AbstractClientBuilder<T, O> {
    }

    /** Names the client of one API. */
    public static class ClientKey<C> {
    }
}
