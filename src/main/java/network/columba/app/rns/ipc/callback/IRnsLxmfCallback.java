/*
 * Hands an IRnsLxmf interface from one process to another over Android Binder by passing its
 * binder object rather than parceled data. A receiver extends Stub. A sender uses Stub.asInterface
 * on the receiver's binder and gets either that local Stub or a Proxy. The Proxy writes the
 * IRnsLxmf's binder with writeStrongBinder and sends transaction 1 one-way. The receiving
 * onTransact reads the binder back and wraps it with IRnsLxmf.Stub.asInterface before calling
 * onLxmf.
 */
package network.columba.app.rns.ipc.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import network.columba.app.rns.ipc.IRnsLxmf;

public interface IRnsLxmfCallback extends IInterface {
    String DESCRIPTOR = "network.columba.app.rns.ipc.callback.IRnsLxmfCallback";

    void onLxmf(IRnsLxmf lxmf) throws RemoteException;

    public abstract static class Stub extends Binder implements IRnsLxmfCallback {
        static final int TRANSACTION_onLxmf = 1;

        public Stub() {
            this.attachInterface(this, "network.columba.app.rns.ipc.callback.IRnsLxmfCallback");
        }

        public static IRnsLxmfCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface("network.columba.app.rns.ipc.callback.IRnsLxmfCallback");
            if (localInterface != null && localInterface instanceof IRnsLxmfCallback) {
                return (IRnsLxmfCallback)localInterface;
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
                parcel.enforceInterface("network.columba.app.rns.ipc.callback.IRnsLxmfCallback");
            }
            if (code == 1598968902) {
                reply.writeString("network.columba.app.rns.ipc.callback.IRnsLxmfCallback");
                return true;
            }
            if (code != 1) {
                return super.onTransact(code, parcel, reply, flags);
            }
            // The object passed to onLxmf is whatever IRnsLxmf.Stub.asInterface makes of the
            // binder read here; calls on it go back to the object that sent the binder.
            this.onLxmf(IRnsLxmf.Stub.asInterface(parcel.readStrongBinder()));
            return true;
        }

        public static class Proxy implements IRnsLxmfCallback {
            private IBinder mRemote;

            public Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "network.columba.app.rns.ipc.callback.IRnsLxmfCallback";
            }

            @Override
            public void onLxmf(final IRnsLxmf rnsLxmf) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("network.columba.app.rns.ipc.callback.IRnsLxmfCallback");
                    // Only the binder crosses the process boundary, so the sender's IRnsLxmf must
                    // be backed by a real binder; a Default-style object whose asBinder returns
                    // null arrives as a null binder.
                    IBinder lxmfBinder;
                    if (rnsLxmf != null) {
                        lxmfBinder = rnsLxmf.asBinder();
                    }
                    else {
                        lxmfBinder = null;
                    }
                    data.writeStrongBinder(lxmfBinder);
                    // Flag 1 makes the call one-way, so this returns before the receiver has
                    // looked at the IRnsLxmf binder.
                    this.mRemote.transact(1, data, null, 1);
                }
                finally {
                    data.recycle();
                }
            }
        }
    }

    public static class Default implements IRnsLxmfCallback
    {
        @Override
        public IBinder asBinder() {
            // A null binder leaves a Default unusable as a cross-process callback; it can only
            // stand in as a local no-op.
            return null;
        }

        @Override
        public void onLxmf(final IRnsLxmf rnsLxmf) throws RemoteException {
        }
    }
}
