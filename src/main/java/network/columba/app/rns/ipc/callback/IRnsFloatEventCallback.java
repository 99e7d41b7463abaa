/*
 * Delivers a stream of float values from one process to another over Android Binder, one onFloat
 * call per value. A receiver subclasses Stub. The sender wraps the receiver's binder with
 * Stub.asInterface and gets either the Stub itself or a Proxy that sends transaction 1 one-way
 * carrying a single float. Default ignores every value.
 */
package network.columba.app.rns.ipc.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRnsFloatEventCallback extends IInterface {
    String DESCRIPTOR = "network.columba.app.rns.ipc.callback.IRnsFloatEventCallback";

    void onFloat(float value) throws RemoteException;

    public abstract static class Stub extends Binder implements IRnsFloatEventCallback {
        static final int TRANSACTION_onFloat = 1;

        public Stub() {
            // Attaching this object under the descriptor is what lets queryLocalInterface return
            // it, so same-process callers bypass the parcel.
            this.attachInterface(this, "network.columba.app.rns.ipc.callback.IRnsFloatEventCallback");
        }

        public static IRnsFloatEventCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface("network.columba.app.rns.ipc.callback.IRnsFloatEventCallback");
            if (localInterface != null && localInterface instanceof IRnsFloatEventCallback) {
                return (IRnsFloatEventCallback)localInterface;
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
                parcel.enforceInterface("network.columba.app.rns.ipc.callback.IRnsFloatEventCallback");
            }
            // 1598968902 is the framework's interface-descriptor query, answered here with this
            // interface's name.
            if (code == 1598968902) {
                reply.writeString("network.columba.app.rns.ipc.callback.IRnsFloatEventCallback");
                return true;
            }
            if (code != 1) {
                return super.onTransact(code, parcel, reply, flags);
            }
            // After the token check, the parcel holds just the float, so reading it directly keeps
            // the layout in step with Proxy.onFloat.
            this.onFloat(parcel.readFloat());
            return true;
        }

        public static class Proxy implements IRnsFloatEventCallback {
            private IBinder mRemote;

            public Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "network.columba.app.rns.ipc.callback.IRnsFloatEventCallback";
            }

            @Override
            public void onFloat(final float value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("network.columba.app.rns.ipc.callback.IRnsFloatEventCallback");
                    data.writeFloat(value);
                    // Flag 1 sends one-way: this returns as soon as the transaction is queued, so
                    // calls made in quick succession do not wait for earlier onFloat calls to
                    // finish.
                    this.mRemote.transact(1, data, null, 1);
                }
                finally {
                    data.recycle();
                }
            }
        }
    }

    public static class Default implements IRnsFloatEventCallback
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * Discards the value; used where an IRnsFloatEventCallback is required but no listener
         * exists.
         */
        @Override
        public void onFloat(final float value) throws RemoteException {
        }
    }
}
