/*
 * Carries delivery-status events over Android Binder, one DeliveryEvent per call. A receiver
 * subclasses Stub and implements onDeliveryStatus. A sender gets an IRnsDeliveryStatusCallback
 * from Stub.asInterface, which returns the Stub itself in the same process, or otherwise a Proxy
 * that parcels the event and sends transaction 1 one-way. Stub.onTransact reads back the same
 * layout, so both sides must agree on the code, the descriptor and the field order. Default is an
 * implementation that does nothing.
 */
package network.columba.app.rns.ipc.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.DeliveryEvent;

public interface IRnsDeliveryStatusCallback extends IInterface {
    String DESCRIPTOR = "network.columba.app.rns.ipc.callback.IRnsDeliveryStatusCallback";

    void onDeliveryStatus(DeliveryEvent event) throws RemoteException;

    public abstract static class Stub extends Binder implements IRnsDeliveryStatusCallback {
        static final int TRANSACTION_onDeliveryStatus = 1;

        public Stub() {
            this.attachInterface(this, "network.columba.app.rns.ipc.callback.IRnsDeliveryStatusCallback");
        }

        public static IRnsDeliveryStatusCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface("network.columba.app.rns.ipc.callback.IRnsDeliveryStatusCallback");
            // In-process the caller gets the Stub itself, so onDeliveryStatus runs synchronously
            // on the caller's thread and receives the caller's own event object with no parceling.
            if (localInterface != null && localInterface instanceof IRnsDeliveryStatusCallback) {
                return (IRnsDeliveryStatusCallback)localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel parcel, final Parcel reply, final int flags) throws RemoteException {
            // Codes 1 through 16777215 are the user-call range. For these, the interface token
            // that the Proxy wrote first is checked, and enforceInterface throws if it is not this
            // descriptor.
            if (code >= 1 && code <= 16777215) {
                parcel.enforceInterface("network.columba.app.rns.ipc.callback.IRnsDeliveryStatusCallback");
            }
            if (code == 1598968902) {
                reply.writeString("network.columba.app.rns.ipc.callback.IRnsDeliveryStatusCallback");
                return true;
            }
            if (code != 1) {
                return super.onTransact(code, parcel, reply, flags);
            }
            DeliveryEvent deliveryEvent;
            // A leading int marks presence: 0 means null was sent, and any other value is followed
            // by the event's parceled fields.
            if (parcel.readInt() != 0) {
                deliveryEvent = (DeliveryEvent)DeliveryEvent.CREATOR.createFromParcel(parcel);
            } else {
                deliveryEvent = null;
            }
            this.onDeliveryStatus(deliveryEvent);
            return true;
        }

        public static class Proxy implements IRnsDeliveryStatusCallback {
            private IBinder mRemote;

            public Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "network.columba.app.rns.ipc.callback.IRnsDeliveryStatusCallback";
            }

            @Override
            public void onDeliveryStatus(final DeliveryEvent deliveryEvent) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("network.columba.app.rns.ipc.callback.IRnsDeliveryStatusCallback");
                    if (deliveryEvent != null) {
                        data.writeInt(1);
                        deliveryEvent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 1 makes the call one-way with no reply parcel, so this returns without
                    // waiting and nothing the receiver throws reaches the sender.
                    this.mRemote.transact(1, data, null, 1);
                }
                finally {
                    data.recycle();
                }
            }
        }
    }

    public static class Default implements IRnsDeliveryStatusCallback
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onDeliveryStatus(final DeliveryEvent deliveryEvent) throws RemoteException {
        }
    }
}
