// Stand-in for Play Services' com.google.android.gms.common.api.internal.TaskApiCall (Play Services
// is not available here): a call that completes a task, with the key that names its method.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskApiCall<A, ResultT> {
    private final int methodKey;

    protected TaskApiCall(int methodKey) {
        this.methodKey = methodKey;
    }

    public int getMethodKey() {
        return methodKey;
    }

    public abstract void doExecute(A client, TaskCompletionSource<ResultT> taskSource) throws RemoteException;

    public static <A, ResultT> Builder<A, ResultT> builder() {
        return new Builder<>();
    }

    public static class Builder<A, ResultT> {
        private RemoteCall<A, TaskCompletionSource<ResultT>> execute;
        private int methodKey;

        public Builder<A, ResultT> run(RemoteCall<A, TaskCompletionSource<ResultT>> execute) {
            this.execute = execute;
            return this;
        }

        public Builder<A, ResultT> setMethodKey(int methodKey) {
            this.methodKey = methodKey;
            return this;
        }

        /**
         * Unlike Play Services, whose build rejects a missing run call with
         * IllegalArgumentException, this stub builds anyway and fails only when doExecute calls
         * the null call.
         */
        public TaskApiCall<A, ResultT> build() {
            final RemoteCall<A, TaskCompletionSource<ResultT>> call = execute;
            return new TaskApiCall<A, ResultT>(methodKey) {
                @Override
                public void doExecute(A client, TaskCompletionSource<ResultT> taskSource) throws RemoteException {
                    call.accept(client, taskSource);
                }
            };
        }
    }
}
