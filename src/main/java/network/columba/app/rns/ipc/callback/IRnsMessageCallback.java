/*
 * Pushes each incoming ChatMessage from one process to a listener in another as a fire-and-forget
 * Binder call. The Proxy side serialises the message with ParcelHelper after the interface token
 * and sends transaction 1. The Stub side validates the token, rebuilds the message with
 * ChatMessage.CREATOR and hands it to onMessage. Callers get the right side through asInterface,
 * which returns a same-process listener directly and wraps a remote binder in a Proxy.
 */
package network.columba.app.rns.ipc.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.ChatMessage;
import unnamed.ParcelHelper;

/**
 * One-way listener for incoming messages: onMessage (code 1) carries the ChatMessage.
 */
public interface IRnsMessageCallback extends IInterface {
    String DESCRIPTOR = "network.columba.app.rns.ipc.callback.IRnsMessageCallback";

    void onMessage(ChatMessage message) throws RemoteException;

    public abstract static class Stub extends Binder implements IRnsMessageCallback {
        static final int TRANSACTION_onMessage = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local object registered under DESCRIPTOR and implementing
         * this interface is returned without wrapping; otherwise calls go through a Proxy.
         */
        public static IRnsMessageCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IRnsMessageCallback) {
                return (IRnsMessageCallback)localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel parcel, final Parcel reply, final int flags) throws RemoteException {
            // Codes from FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION carry the token written
            // by the Proxy; a mismatch makes enforceInterface throw before any argument is read.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onMessage: {
                    // Must mirror ParcelHelper.writeTypedObject in Proxy.onMessage; changing one
                    // side without the other misreads the parcel.
                    final ChatMessage message = ParcelHelper.readTypedObject(parcel, ChatMessage.CREATOR);
                    this.onMessage(message);
                    return true;
                }
            }
            // Unknown codes fall to Binder's default handling instead of being treated as
            // onMessage.
            return super.onTransact(code, parcel, reply, flags);
        }

        public static class Proxy implements IRnsMessageCallback {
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
            public void onMessage(final ChatMessage message) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    ParcelHelper.writeTypedObject(data, message);
                    // One-way: the caller does not block on the listener and gets no reply or
                    // exception from its onMessage.
                    this.mRemote.transact(Stub.TRANSACTION_onMessage, data, null, FLAG_ONEWAY);
                }
                finally {
                    // Recycled in finally so the parcel goes back to the pool whether or not
                    // transact throws.
                    data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing. asBinder returns null, so this object cannot cross a process boundary.
     */
    public static class Default implements IRnsMessageCallback
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onMessage(final ChatMessage message) throws RemoteException {
        }
    }
}
