/*
 * Signals a bare event across a binder. The Proxy sends a one-way transaction that carries only
 * the interface token. Stub.onTransact checks that token and calls onEvent on its subclass.
 * asInterface returns the Stub itself in its own process and a Proxy otherwise.
 */
package network.columba.app.rns.ipc.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Event callback with no payload: onEvent (code 1) only says that something changed.
 */
public interface IRnsUnitEventCallback extends IInterface {
    String DESCRIPTOR = "network.columba.app.rns.ipc.callback.IRnsUnitEventCallback";

    void onEvent() throws RemoteException;

    public abstract static class Stub extends Binder implements IRnsUnitEventCallback {
        /**
         * Equals FIRST_CALL_TRANSACTION, so onTransact checks the token for it. Both ends must
         * agree on this number.
         */
        static final int TRANSACTION_onEvent = 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it for same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRnsUnitEventCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IRnsUnitEventCallback) {
                return (IRnsUnitEventCallback)localInterface;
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
                // Throws SecurityException when the parcel's token is not DESCRIPTOR; the token is
                // the only thing that onEvent's Proxy writes.
                parcel.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onEvent: {
                    // Nothing needs reading here, because the parcel holds nothing past the token.
                    this.onEvent();
                    return true;
                }
            }
            return super.onTransact(code, parcel, reply, flags);
        }

        public static class Proxy implements IRnsUnitEventCallback {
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
            public void onEvent() throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY with a null reply: the sender does not wait for onEvent to run
                    // and hears nothing of its result.
                    this.mRemote.transact(Stub.TRANSACTION_onEvent, data, null, FLAG_ONEWAY);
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
    public static class Default implements IRnsUnitEventCallback
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onEvent() throws RemoteException {
        }
    }
}
