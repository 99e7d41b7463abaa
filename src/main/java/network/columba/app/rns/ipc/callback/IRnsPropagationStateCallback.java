/*
 * Reports propagation node sync state to a listener across processes as one-way Binder calls.
 * Proxy.onPropagationState writes the interface token and the PropagationState through
 * ParcelHelper, then sends transaction 1 without waiting. Stub.onTransact enforces the token,
 * rebuilds the state with PropagationState.CREATOR and delivers it to onPropagationState. Because
 * each call is one-way, the sender can post further updates without waiting for the listener to
 * finish handling earlier ones.
 */
package network.columba.app.rns.ipc.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.ParcelHelper;
import unnamed.PropagationState;

/**
 * One-way listener for the propagation node sync state: onPropagationState (code 1).
 */
public interface IRnsPropagationStateCallback extends IInterface {
    String DESCRIPTOR = "network.columba.app.rns.ipc.callback.IRnsPropagationStateCallback";

    void onPropagationState(PropagationState state) throws RemoteException;

    public abstract static class Stub extends Binder implements IRnsPropagationStateCallback {
        static final int TRANSACTION_onPropagationState = 1;

        /**
         * Attaching under DESCRIPTOR lets asInterface return this object directly in the same
         * process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local listener when one is attached under
         * DESCRIPTOR, and a Proxy otherwise.
         */
        public static IRnsPropagationStateCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IRnsPropagationStateCallback) {
                return (IRnsPropagationStateCallback)localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel parcel, final Parcel reply, final int flags) throws RemoteException {
            // Rejects a call whose leading token differs from DESCRIPTOR before the state is read.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onPropagationState: {
                    // Reads the state the way Proxy.onPropagationState wrote it with
                    // ParcelHelper.writeTypedObject; the two must change together.
                    final PropagationState state = ParcelHelper.readTypedObject(parcel, PropagationState.CREATOR);
                    this.onPropagationState(state);
                    return true;
                }
            }
            // Unhandled codes are left to Binder's default behaviour.
            return super.onTransact(code, parcel, reply, flags);
        }

        public static class Proxy implements IRnsPropagationStateCallback {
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
            public void onPropagationState(final PropagationState state) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    ParcelHelper.writeTypedObject(data, state);
                    // FLAG_ONEWAY and a null reply: the call returns at once, and a failure inside
                    // the listener's handler does not reach the caller.
                    this.mRemote.transact(Stub.TRANSACTION_onPropagationState, data, null, FLAG_ONEWAY);
                }
                finally {
                    // Releases the parcel on both the normal and the exception path.
                    data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing. asBinder returns null, so this object cannot cross a process boundary.
     */
    public static class Default implements IRnsPropagationStateCallback
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onPropagationState(final PropagationState state) throws RemoteException {
        }
    }
}
