/*
 * Carries a single string event, possibly null, from a sender to a listener in another process.
 * The Proxy writes the interface token and the string and fires transaction 1 without a reply. The
 * Stub verifies the token, reads the string back and calls onString. asInterface returns a
 * same-process listener directly, so local calls skip parcelling, and wraps any other binder in a
 * Proxy.
 */
package network.columba.app.rns.ipc.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Event callback onString(String); the string may be null (no value yet). No error path.
 */
public interface IRnsNullableStringEventCallback extends IInterface {
    String DESCRIPTOR = "network.columba.app.rns.ipc.callback.IRnsNullableStringEventCallback";

    void onString(String value) throws RemoteException;

    public abstract static class Stub extends Binder implements IRnsNullableStringEventCallback {
        static final int TRANSACTION_onString = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out; a local Stub is returned as itself, and a remote binder gets a new
         * Proxy.
         */
        public static IRnsNullableStringEventCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IRnsNullableStringEventCallback) {
                return (IRnsNullableStringEventCallback)localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel parcel, final Parcel reply, final int flags) throws RemoteException {
            // Transaction 1 equals FIRST_CALL_TRANSACTION and so falls in the checked range;
            // INTERFACE_TRANSACTION is above LAST_CALL_TRANSACTION and skips the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onString: {
                    // Parcel.readString returns null when null was written, which is how a null
                    // value survives the trip.
                    final String value = parcel.readString();
                    this.onString(value);
                    return true;
                }
            }
            // Codes other than 1 and the descriptor query go to Binder's default handling.
            return super.onTransact(code, parcel, reply, flags);
        }

        public static class Proxy implements IRnsNullableStringEventCallback {
            private IBinder mRemote;

            public Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onString(final String value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, so no check is made here.
                    data.writeString(value);
                    // Sent one-way: no reply parcel, and the caller does not wait for onString to
                    // run.
                    this.mRemote.transact(Stub.TRANSACTION_onString, data, null, FLAG_ONEWAY);
                }
                finally {
                    // Recycled in finally whatever transact does.
                    data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing. asBinder returns null, so this object cannot cross a process boundary.
     */
    public static class Default implements IRnsNullableStringEventCallback
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onString(final String value) throws RemoteException {
        }
    }
}
