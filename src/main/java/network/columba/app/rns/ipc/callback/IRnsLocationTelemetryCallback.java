/*
 * Carries location telemetry records over Android Binder to a listener, one LocationTelemetry per
 * onLocationTelemetry call. The listener extends Stub. A sender resolves it with Stub.asInterface
 * and gets either that same Stub, when in-process, or a Proxy. The Proxy writes the interface
 * token, a presence marker and the parceled record, then sends transaction 1 one-way.
 * Stub.onTransact checks the token, reads the marker and builds the record before invoking the
 * listener.
 */
package network.columba.app.rns.ipc.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.LocationTelemetry;

public interface IRnsLocationTelemetryCallback extends IInterface {
    String DESCRIPTOR = "network.columba.app.rns.ipc.callback.IRnsLocationTelemetryCallback";

    void onLocationTelemetry(LocationTelemetry telemetry) throws RemoteException;

    public abstract static class Stub extends Binder implements IRnsLocationTelemetryCallback {
        static final int TRANSACTION_onLocationTelemetry = 1;

        public Stub() {
            this.attachInterface(this, "network.columba.app.rns.ipc.callback.IRnsLocationTelemetryCallback");
        }

        public static IRnsLocationTelemetryCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface("network.columba.app.rns.ipc.callback.IRnsLocationTelemetryCallback");
            if (localInterface != null && localInterface instanceof IRnsLocationTelemetryCallback) {
                return (IRnsLocationTelemetryCallback)localInterface;
            }
            // Any binder whose local lookup fails is wrapped, including one from another process.
            // The Proxy does not check the descriptor itself; a mismatch only surfaces when the
            // receiving Stub's enforceInterface throws.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel parcel, final Parcel reply, final int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                parcel.enforceInterface("network.columba.app.rns.ipc.callback.IRnsLocationTelemetryCallback");
            }
            // The descriptor query bypasses token enforcement because its code is outside 1 to
            // 16777215, and it answers by writing this interface's name into the reply.
            if (code == 1598968902) {
                reply.writeString("network.columba.app.rns.ipc.callback.IRnsLocationTelemetryCallback");
                return true;
            }
            if (code != 1) {
                return super.onTransact(code, parcel, reply, flags);
            }
            LocationTelemetry locationTelemetry;
            // Zero means the sender passed null, so onLocationTelemetry is called with null and
            // the listener must accept that.
            if (parcel.readInt() != 0) {
                locationTelemetry = (LocationTelemetry)LocationTelemetry.CREATOR.createFromParcel(parcel);
            }
            else {
                locationTelemetry = null;
            }
            this.onLocationTelemetry(locationTelemetry);
            return true;
        }

        public static class Proxy implements IRnsLocationTelemetryCallback {
            private IBinder mRemote;

            public Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "network.columba.app.rns.ipc.callback.IRnsLocationTelemetryCallback";
            }

            @Override
            public void onLocationTelemetry(final LocationTelemetry locationTelemetry) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("network.columba.app.rns.ipc.callback.IRnsLocationTelemetryCallback");
                    // For a non-null record the parcel holds the token, then 1, then the record's
                    // fields; for null it holds the token and 0.
                    if (locationTelemetry != null) {
                        data.writeInt(1);
                        locationTelemetry.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    // One-way transaction 1 with no reply parcel, so the sender neither waits for
                    // the listener nor hears of its failures.
                    this.mRemote.transact(1, data, null, 1);
                }
                finally {
                    data.recycle();
                }
            }
        }
    }

    public static class Default implements IRnsLocationTelemetryCallback
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * Ignores the telemetry, so a Default can be registered where an
         * IRnsLocationTelemetryCallback is required but no handling is wanted.
         */
        @Override
        public void onLocationTelemetry(final LocationTelemetry locationTelemetry) throws RemoteException {
        }
    }
}
