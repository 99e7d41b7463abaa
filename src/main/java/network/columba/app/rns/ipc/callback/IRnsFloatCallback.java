/*
 * Carries the result of one float-valued request over Android Binder, as either onSuccess with the
 * float or onError with an RnsError. Stub.asInterface returns the local Stub in the same process,
 * or a Proxy that writes the interface token and the argument into a Parcel and sends it one-way.
 * Stub.onTransact maps transaction 1 to onSuccess and 2 to onError, reading fields in the order
 * the Proxy wrote them. Default does nothing for either outcome.
 */
package network.columba.app.rns.ipc.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.RnsError;

public interface IRnsFloatCallback extends IInterface {
    /**
     * The same string appears as a literal in the constructor, asInterface, onTransact and the
     * Proxy instead of referring to this field, so every copy must change together or the token
     * check and local lookup stop matching.
     */
    String DESCRIPTOR = "network.columba.app.rns.ipc.callback.IRnsFloatCallback";

    void onError(RnsError error) throws RemoteException;

    void onSuccess(float value) throws RemoteException;

    public abstract static class Stub extends Binder implements IRnsFloatCallback {
        /**
         * These codes are the wire contract between Proxy and Stub; swapping them would route an
         * error parcel into onSuccess and a float into onError.
         */
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onSuccess = 1;

        public Stub() {
            this.attachInterface(this, "network.columba.app.rns.ipc.callback.IRnsFloatCallback");
        }

        public static IRnsFloatCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface("network.columba.app.rns.ipc.callback.IRnsFloatCallback");
            if (localInterface != null && localInterface instanceof IRnsFloatCallback) {
                return (IRnsFloatCallback)localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel parcel, final Parcel reply, final int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                parcel.enforceInterface("network.columba.app.rns.ipc.callback.IRnsFloatCallback");
            }
            // Answers the framework's descriptor query with this interface's name and skips the
            // token check, because this code lies outside the user-call range.
            if (code == 1598968902) {
                reply.writeString("network.columba.app.rns.ipc.callback.IRnsFloatCallback");
                return true;
            }
            if (code != 1) {
                if (code != 2) {
                    return super.onTransact(code, parcel, reply, flags);
                }
                RnsError rnsError;
                // The int before the error is a null marker: 0 delivers onError(null), and a
                // nonzero value means an RnsError follows in the parcel.
                if (parcel.readInt() != 0) {
                    rnsError = (RnsError)RnsError.CREATOR.createFromParcel(parcel);
                }
                else {
                    rnsError = null;
                }
                this.onError(rnsError);
            }
            else {
                // Only a single float follows the token for code 1, matching the one writeFloat in
                // Proxy.onSuccess.
                this.onSuccess(parcel.readFloat());
            }
            return true;
        }

        public static class Proxy implements IRnsFloatCallback {
            private IBinder mRemote;

            public Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "network.columba.app.rns.ipc.callback.IRnsFloatCallback";
            }

            @Override
            public void onError(final RnsError rnsError) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("network.columba.app.rns.ipc.callback.IRnsFloatCallback");
                    if (rnsError != null) {
                        data.writeInt(1);
                        rnsError.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    // One-way (flag 1) with a null reply, so a failure inside the receiver's
                    // onError is not reported back to this caller.
                    this.mRemote.transact(2, data, null, 1);
                }
                finally {
                    // Returns the parcel to the pool even when token writing, parceling or
                    // transact throws.
                    data.recycle();
                }
            }

            @Override
            public void onSuccess(final float value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("network.columba.app.rns.ipc.callback.IRnsFloatCallback");
                    data.writeFloat(value);
                    this.mRemote.transact(1, data, null, 1);
                }
                finally {
                    data.recycle();
                }
            }
        }
    }

    public static class Default implements IRnsFloatCallback
    {
        @Override
        public IBinder asBinder() {
            // A null binder means a Default cannot be sent across processes; it only serves as a
            // local no-op listener.
            return null;
        }

        @Override
        public void onError(final RnsError rnsError) throws RemoteException {
        }

        @Override
        public void onSuccess(final float value) throws RemoteException {
        }
    }
}
