/*
 * Delivers the outcome of a request as one of two one-way Binder transactions: code 1 for a result
 * Bundle and code 2 for an RnsError. The Proxy writes the interface token plus the single argument
 * and transacts without a reply. The Stub checks the token, reads the argument with the matching
 * CREATOR and dispatches on the code to onSuccess or onError. Nothing in the code stops a sender
 * from calling both methods, or one of them more than once, for the same request.
 */
package network.columba.app.rns.ipc.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.ParcelHelper;
import unnamed.RnsError;

/**
 * Result callback for most calls. onSuccess (code 1) carries the result Bundle, which may be
 * empty, and onError (code 2) carries an optional RnsError.
 */
public interface IRnsResultCallback extends IInterface {
    String DESCRIPTOR = "network.columba.app.rns.ipc.callback.IRnsResultCallback";

    void onSuccess(Bundle result) throws RemoteException;

    void onError(RnsError error) throws RemoteException;

    public abstract static class Stub extends Binder implements IRnsResultCallback {
        /**
         * Codes 1 and 2 select the method on the receiving side; both ends must agree on the
         * numbering or a result arrives as an error and the other way round.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null stays null; a same-process object registered under DESCRIPTOR is returned directly,
         * and anything else is wrapped in a Proxy.
         */
        public static IRnsResultCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IRnsResultCallback) {
                return (IRnsResultCallback)localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel parcel, final Parcel reply, final int flags) throws RemoteException {
            // Both result codes fall in the checked range, so each call must begin with DESCRIPTOR
            // or enforceInterface throws.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onSuccess: {
                    // Reads the Bundle through Bundle.CREATOR via ParcelHelper, mirroring
                    // writeTypedObject in Proxy.onSuccess.
                    final Bundle result = ParcelHelper.readTypedObject(parcel, Bundle.CREATOR);
                    this.onSuccess(result);
                    return true;
                }
                case TRANSACTION_onError: {
                    // Reads the error the same way Proxy.onError wrote it.
                    final RnsError error = ParcelHelper.readTypedObject(parcel, RnsError.CREATOR);
                    this.onError(error);
                    return true;
                }
            }
            // Any code other than 1, 2 or the descriptor query falls through to Binder.
            return super.onTransact(code, parcel, reply, flags);
        }

        public static class Proxy implements IRnsResultCallback {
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
            public void onSuccess(final Bundle result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    ParcelHelper.writeTypedObject(data, result);
                    // One-way: the caller neither waits for onSuccess nor learns of an exception
                    // thrown inside it.
                    this.mRemote.transact(Stub.TRANSACTION_onSuccess, data, null, FLAG_ONEWAY);
                }
                finally {
                    // Recycled in finally so a failed transact does not leak the pooled parcel.
                    data.recycle();
                }
            }

            @Override
            public void onError(final RnsError error) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    ParcelHelper.writeTypedObject(data, error);
                    // Code 2 makes the Stub route this call to onError rather than onSuccess.
                    this.mRemote.transact(Stub.TRANSACTION_onError, data, null, FLAG_ONEWAY);
                }
                finally {
                    // Same release on every path as in onSuccess.
                    data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing. asBinder returns null, so this object cannot cross a process boundary.
     */
    public static class Default implements IRnsResultCallback
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onSuccess(final Bundle result) throws RemoteException {
        }

        @Override
        public void onError(final RnsError error) throws RemoteException {
        }
    }
}
