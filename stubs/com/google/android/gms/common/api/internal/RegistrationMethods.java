// Stand-in for Play Services' com.google.android.gms.common.api.internal.RegistrationMethods (Play
// Services is not available here): the calls that register and unregister one listener holder.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Holds one listener holder, the calls that register and unregister it, and a method key. The
 * builder's setters return the same builder, and build throws IllegalArgumentException unless the
 * holder and both calls are set.
 */
public class RegistrationMethods<A, L> {
    public final ListenerHolder<L> holder;
    public final RemoteCall<A, TaskCompletionSource<Void>> register;
    public final RemoteCall<A, TaskCompletionSource<Boolean>> unregister;
    public final int methodKey;

    private RegistrationMethods(Builder<A, L> builder) {
        this.holder = builder.holder;
        this.register = builder.register;
        this.unregister = builder.unregister;
        this.methodKey = builder.methodKey;
    }

    public static <A, L> Builder<A, L> builder() {
        return new Builder<>();
    }

    public static class Builder<A, L> {
        private ListenerHolder<L> holder;
        private RemoteCall<A, TaskCompletionSource<Void>> register;
        private RemoteCall<A, TaskCompletionSource<Boolean>> unregister;
        private int methodKey;

        public Builder<A, L> withHolder(ListenerHolder<L> holder) {
            this.holder = holder;
            return this;
        }

        public Builder<A, L> register(RemoteCall<A, TaskCompletionSource<Void>> register) {
            this.register = register;
            return this;
        }

        public Builder<A, L> unregister(RemoteCall<A, TaskCompletionSource<Boolean>> unregister) {
            this.unregister = unregister;
            return this;
        }

        public Builder<A, L> setMethodKey(int methodKey) {
            this.methodKey = methodKey;
            return this;
        }

        /** The holder and both calls are needed, as in the library. */
        public RegistrationMethods<A, L> build() {
            if (holder == null || register == null || unregister == null) {
                throw new IllegalArgumentException("Must set holder, register and unregister");
            }
            return new RegistrationMethods<>(this);
        }
    }
}
