/*
 * Carries link events from one process to another over Android Binder, one LinkEvent per
 * onLinkEvent call. A receiver subclasses Stub. The sender resolves the receiver's binder with
 * Stub.asInterface: a local Stub is called directly, and a remote one through a Proxy. The Proxy
 * parcels the event behind a presence marker and sends transaction 1 one-way, and onTransact
 * undoes the encoding. Default drops every event.
 */
package network.columba.app.rns.ipc.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.LinkEvent;

public interface IRnsLinkEventCallback extends IInterface {
    String DESCRIPTOR = "network.columba.app.rns.ipc.callback.IRnsLinkEventCallback";

    void onLinkEvent(LinkEvent event) throws RemoteException;

    public abstract static class Stub extends Binder implements IRnsLinkEventCallback {
        static final int TRANSACTION_onLinkEvent = 1;

        public Stub() {
            this.attachInterface(this, "network.columba.app.rns.ipc.callback.IRnsLinkEventCallback");
        }

        public static IRnsLinkEventCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface finds an object only if the binder lives in this process and was
            // attached under this descriptor. The instanceof check guards the cast; if either test
            // fails, a Proxy is built.
            final IInterface localInterface = binder.queryLocalInterface("network.columba.app.rns.ipc.callback.IRnsLinkEventCallback");
            if (localInterface != null && localInterface instanceof IRnsLinkEventCallback) {
                return (IRnsLinkEventCallback)localInterface;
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
                parcel.enforceInterface("network.columba.app.rns.ipc.callback.IRnsLinkEventCallback");
            }
            if (code == 1598968902) {
                reply.writeString("network.columba.app.rns.ipc.callback.IRnsLinkEventCallback");
                return true;
            }
            // Codes other than 1 and the descriptor query go to Binder.onTransact, which returns
            // false for codes it does not know.
            if (code != 1) {
                return super.onTransact(code, parcel, reply, flags);
            }
            LinkEvent linkEvent;
            // The marker written by the Proxy decides whether LinkEvent.CREATOR is used; when the
            // marker is 0, no event bytes follow and the callback receives null.
            if (parcel.readInt() != 0) {
                linkEvent = (LinkEvent)LinkEvent.CREATOR.createFromParcel(parcel);
            } else {
                linkEvent = null;
            }
            this.onLinkEvent(linkEvent);
            return true;
        }

        public static class Proxy implements IRnsLinkEventCallback {
            private IBinder mRemote;

            public Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "network.columba.app.rns.ipc.callback.IRnsLinkEventCallback";
            }

            @Override
            public void onLinkEvent(final LinkEvent linkEvent) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("network.columba.app.rns.ipc.callback.IRnsLinkEventCallback");
                    if (linkEvent != null) {
                        data.writeInt(1);
                        // writeToParcel must write exactly what LinkEvent.CREATOR reads, since the
                        // receiver reads field by field with no length or type prefix.
                        linkEvent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Sent one-way with flag 1, so the sender does not block on the receiver and
                    // gets no reply.
                    this.mRemote.transact(1, data, null, 1);
                }
                finally {
                    data.recycle();
                }
            }
        }
    }

    public static class Default implements IRnsLinkEventCallback
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onLinkEvent(final LinkEvent linkEvent) throws RemoteException {
        }
    }
}
