/*
 * Binder contract for reporting call state changes to a client as strings. The service gets a
 * Proxy from asInterface and calls onCallState, which sends the state one-way under code 1. The
 * client's Stub subclass checks the interface token in onTransact, reads the string and runs its
 * own onCallState.
 */
package network.columba.app.rns.ipc.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Event callback for the call state, sent by its state name: onCallState (code 1).
 */
public interface IRnsCallStateCallback extends IInterface {
    String DESCRIPTOR = "network.columba.app.rns.ipc.callback.IRnsCallStateCallback";

    void onCallState(String state) throws RemoteException;

    public abstract static class Stub extends Binder implements IRnsCallStateCallback {
        /**
         * Equal to FIRST_CALL_TRANSACTION, so this code falls in the range whose interface token
         * onTransact enforces.
         */
        static final int TRANSACTION_onCallState = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRnsCallStateCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // Returns the client's own Stub when it lives in this process, so the call is then a
            // direct, synchronous method call.
            if (localInterface != null && localInterface instanceof IRnsCallStateCallback) {
                return (IRnsCallStateCallback)localInterface;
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
                parcel.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onCallState: {
                    // readString returns null when the Proxy wrote a null state, so the
                    // implementation receives the value that was sent, null included.
                    final String state = parcel.readString();
                    this.onCallState(state);
                    return true;
                }
            }
            return super.onTransact(code, parcel, reply, flags);
        }

        public static class Proxy implements IRnsCallStateCallback {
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
            public void onCallState(final String state) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(state);
                    // One-way, so the service is not blocked while the client handles the state,
                    // and states sent in turn to the same callback are delivered in the order
                    // sent.
                    this.mRemote.transact(Stub.TRANSACTION_onCallState, data, null, FLAG_ONEWAY);
                }
                finally {
                    // Recycled in finally, so the parcel returns to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing. asBinder returns null, so this object cannot cross a process boundary.
     */
    public static class Default implements IRnsCallStateCallback
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onCallState(final String state) throws RemoteException {
        }
    }
}
