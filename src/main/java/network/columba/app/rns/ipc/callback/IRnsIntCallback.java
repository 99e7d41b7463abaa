/*
 * Carries the result of one int-valued request over Android Binder, as onSuccess with the value
 * and a synced flag, or onError with an RnsError. Stub.asInterface gives same-process callers the
 * Stub directly and others a Proxy. The Proxy writes the token and the arguments into a Parcel and
 * sends transaction 1 or 2 one-way. Stub.onTransact checks the token, dispatches on the code and
 * reads the arguments in the written order. Default accepts both outcomes and does nothing.
 */
package network.columba.app.rns.ipc.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.RnsError;

public interface IRnsIntCallback extends IInterface {
    String DESCRIPTOR = "network.columba.app.rns.ipc.callback.IRnsIntCallback";

    void onError(RnsError error) throws RemoteException;

    void onSuccess(int value, boolean synced) throws RemoteException;

    public abstract static class Stub extends Binder implements IRnsIntCallback {
        /**
         * Code 2 is onError and code 1 is onSuccess; the Proxy's transact calls use the same
         * numbers, so any renumbering must be done on both sides at once.
         */
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onSuccess = 1;

        public Stub() {
            this.attachInterface(this, "network.columba.app.rns.ipc.callback.IRnsIntCallback");
        }

        public static IRnsIntCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface("network.columba.app.rns.ipc.callback.IRnsIntCallback");
            if (localInterface != null && localInterface instanceof IRnsIntCallback) {
                return (IRnsIntCallback)localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel parcel, final Parcel reply, final int flags) throws RemoteException {
            // User-call codes 1 to 16777215 must begin with this descriptor as the interface
            // token, or enforceInterface throws before any argument is read.
            if (code >= 1 && code <= 16777215) {
                parcel.enforceInterface("network.columba.app.rns.ipc.callback.IRnsIntCallback");
            }
            if (code == 1598968902) {
                reply.writeString("network.columba.app.rns.ipc.callback.IRnsIntCallback");
                return true;
            }
            if (code != 1) {
                if (code != 2) {
                    return super.onTransact(code, parcel, reply, flags);
                }
                // The presence marker comes first: 0 means null, and any nonzero value means an
                // RnsError is parceled right after it.
                final int errorPresent = parcel.readInt();
                RnsError rnsError;
                if (errorPresent != 0) {
                    rnsError = (RnsError)RnsError.CREATOR.createFromParcel(parcel);
                }
                else {
                    rnsError = null;
                }
                this.onError(rnsError);
            }
            else {
                // The value is read before the flag because the Proxy writes them in that order;
                // reading the flag first would swap them.
                final int value = parcel.readInt();
                boolean synced = true;
                // Any nonzero int counts as true, so only an explicit 0 yields synced false.
                if (parcel.readInt() == 0) {
                    synced = false;
                }
                this.onSuccess(value, synced);
            }
            return true;
        }

        public static class Proxy implements IRnsIntCallback {
            private IBinder mRemote;

            public Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "network.columba.app.rns.ipc.callback.IRnsIntCallback";
            }

            @Override
            public void onError(final RnsError rnsError) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("network.columba.app.rns.ipc.callback.IRnsIntCallback");
                    if (rnsError != null) {
                        data.writeInt(1);
                        rnsError.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(2, data, null, 1);
                }
                finally {
                    data.recycle();
                }
            }

            @Override
            public void onSuccess(final int value, final boolean synced) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("network.columba.app.rns.ipc.callback.IRnsIntCallback");
                    data.writeInt(value);
                    // Booleans travel as ints. For onSuccess(42, true) the parcel holds the token,
                    // then 42, then 1, and onTransact turns that back into onSuccess(42, true).
                    data.writeInt((int)(synced ? 1 : 0));
                    // One-way (flag 1) with no reply parcel; the sender is not told whether the
                    // receiver handled the result.
                    this.mRemote.transact(1, data, null, 1);
                }
                finally {
                    data.recycle();
                }
            }
        }
    }

    public static class Default implements IRnsIntCallback
    {
        @Override
        public IBinder asBinder() {
            // Having no binder, a Default stays in-process and cannot be handed to another process
            // as a callback.
            return null;
        }

        @Override
        public void onError(final RnsError rnsError) throws RemoteException {
        }

        @Override
        public void onSuccess(final int value, final boolean synced) throws RemoteException {
        }
    }
}
