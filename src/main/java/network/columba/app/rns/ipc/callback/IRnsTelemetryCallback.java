/*
 * Passes a live IRnsTelemetry object to a callback, possibly in another process, as a binder
 * reference. The Proxy flattens the object with writeStrongInterface in a one-way transaction.
 * Stub.onTransact turns the received binder back into an IRnsTelemetry through
 * IRnsTelemetry.Stub.asInterface before calling onResult. Calls that the receiver then makes on
 * that object travel back to the process that owns it. asInterface returns the Stub itself within
 * its own process and a Proxy elsewhere.
 */
package network.columba.app.rns.ipc.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import network.columba.app.rns.ipc.IRnsTelemetry;

/**
 * Hands an IRnsTelemetry object to the receiver as a binder reference rather than as
 * parcelled data.
 */
public interface IRnsTelemetryCallback extends IInterface {
    String DESCRIPTOR = "network.columba.app.rns.ipc.callback.IRnsTelemetryCallback";

    void onResult(IRnsTelemetry binder) throws RemoteException;

    public abstract static class Stub extends Binder implements IRnsTelemetryCallback {
        /**
         * Code 1 is FIRST_CALL_TRANSACTION, so onTransact checks the interface token for it. Both
         * ends must agree on this number.
         */
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it for same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRnsTelemetryCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IRnsTelemetryCallback) {
                return (IRnsTelemetryCallback)localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel parcel, final Parcel reply, final int flags) throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // Throws SecurityException when the leading token is not DESCRIPTOR, the token
                // each Proxy call writes first.
                parcel.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onResult: {
                    // enforceInterface has already consumed the token, so the next item in the
                    // parcel is the binder written by writeStrongInterface.
                    final IRnsTelemetry binder = IRnsTelemetry.Stub.asInterface(parcel.readStrongBinder());
                    this.onResult(binder);
                    return true;
                }
            }
            return super.onTransact(code, parcel, reply, flags);
        }

        public static class Proxy implements IRnsTelemetryCallback {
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
            public void onResult(final IRnsTelemetry binder) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null argument is written as a null binder reference.
                    data.writeStrongInterface(binder);
                    // FLAG_ONEWAY with a null reply means the sender does not wait for onResult
                    // and learns nothing of its outcome.
                    this.mRemote.transact(Stub.TRANSACTION_onResult, data, null, FLAG_ONEWAY);
                }
                finally {
                    // Sits in finally so the pooled parcel is released even when transact throws.
                    data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing. asBinder returns null, so this object cannot cross a process boundary.
     */
    public static class Default implements IRnsTelemetryCallback
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onResult(final IRnsTelemetry binder) throws RemoteException {
        }
    }
}
