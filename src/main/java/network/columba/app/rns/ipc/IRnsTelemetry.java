/*
 * Defines a binder contract for submitting telemetry and for adding or removing a location
 * observer, together with the Stub that receives these calls and the Proxy that sends them. A
 * caller gets an IRnsTelemetry from Stub.asInterface. In the service's own process that is the
 * Stub itself. In any other process it is a Proxy, which writes the interface token, the arguments
 * and a transaction code into a Parcel and sends it one-way. Stub.onTransact checks the token and
 * runs the matching abstract method, which a subclass implements. None of these methods returns a
 * value.
 */
package network.columba.app.rns.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import network.columba.app.rns.ipc.callback.IRnsLocationTelemetryCallback;
import network.columba.app.rns.ipc.callback.IRnsResultCallback;

import unnamed.ParcelHelper;
import unnamed.TelemetryPayload;

/**
 * Telemetry over the RNS service. The outcome comes back through the callback.
 */
public interface IRnsTelemetry extends IInterface {
    /**
     * Every Proxy call writes this token first and onTransact checks it; attachInterface and
     * queryLocalInterface also look up a local Stub by it, so both sides must hold the same
     * string.
     */
    String DESCRIPTOR = "network.columba.app.rns.ipc.IRnsTelemetry";

    /**
     * Through a Proxy this returns as soon as the transaction is sent, without waiting for the
     * service, so any outcome comes only through callback; a RemoteException here means the send
     * itself failed.
     */
    void submitTelemetry(String destinationHash, TelemetryPayload payload, IRnsResultCallback callback) throws RemoteException;

    /** The observer gets each location a peer sends until it is unregistered. */
    void registerLocationTelemetryObserver(IRnsLocationTelemetryCallback observer) throws RemoteException;

    void unregisterLocationTelemetryObserver(IRnsLocationTelemetryCallback observer) throws RemoteException;

    /** Local binder implementation of IRnsTelemetry. */
    abstract class Stub extends Binder implements IRnsTelemetry {
        /**
         * FIRST_CALL_TRANSACTION is 1, so these codes are 1, 2 and 3; the Proxy and onTransact
         * must use the same numbers, or a call would run the wrong method.
         */
        static final int TRANSACTION_submitTelemetry = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerLocationTelemetryObserver = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterLocationTelemetryObserver = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface in the same process finds
            // it and skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRnsTelemetry asInterface(IBinder binder) {
            if (binder == null) return null;
            // This is non-null only for a Stub in this process; calls then go straight to it,
            // synchronously and without parceling, so FLAG_ONEWAY does not apply.
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IRnsTelemetry) {
                return (IRnsTelemetry) iface;
            }
            return new Proxy(binder);
        }

        @Override public IBinder asBinder() { return this; }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user codes carry the token; system codes such as INTERFACE_TRANSACTION fall
            // outside this range and skip the check, which throws when the token names another
            // interface.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Each case reads its arguments in the order the Proxy wrote them, the callback last.
            switch (code) {
                case TRANSACTION_submitTelemetry: {
                    String destinationHash = data.readString();
                    TelemetryPayload payload = ParcelHelper.readTypedObject(data, TelemetryPayload.CREATOR);
                    // A null binder, as written for a null callback or for one whose asBinder is
                    // null, becomes a null callback here.
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    submitTelemetry(destinationHash, payload, callback);
                    return true;
                }
                case TRANSACTION_registerLocationTelemetryObserver: {
                    registerLocationTelemetryObserver(IRnsLocationTelemetryCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case TRANSACTION_unregisterLocationTelemetryObserver: {
                    unregisterLocationTelemetryObserver(IRnsLocationTelemetryCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IRnsTelemetry {
            private IBinder mRemote;

            public Proxy(IBinder remote) { mRemote = remote; }

            @Override public IBinder asBinder() { return mRemote; }

            public String getInterfaceDescriptor() { return DESCRIPTOR; }

            @Override
            public void submitTelemetry(String destinationHash, TelemetryPayload payload, IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(destinationHash);
                    ParcelHelper.writeTypedObject(data, payload);
                    data.writeStrongInterface(callback);
                    // The reply parcel is null because FLAG_ONEWAY does not wait for the service
                    // to run the method.
                    mRemote.transact(TRANSACTION_submitTelemetry, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void registerLocationTelemetryObserver(IRnsLocationTelemetryCallback observer) throws RemoteException {
                observerCall(TRANSACTION_registerLocationTelemetryObserver, observer);
            }

            @Override
            public void unregisterLocationTelemetryObserver(IRnsLocationTelemetryCallback observer) throws RemoteException {
                observerCall(TRANSACTION_unregisterLocationTelemetryObserver, observer);
            }

            /**
             * Register and unregister share this body because both send only the observer binder;
             * the transaction code alone tells the Stub which one to run.
             */
            private void observerCall(int code, IRnsLocationTelemetryCallback observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(observer);
                    mRemote.transact(code, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /** No-op default implementation; it never calls back. */
    class Default implements IRnsTelemetry {
        @Override public IBinder asBinder() { return null; }
        @Override public void submitTelemetry(String destinationHash, TelemetryPayload payload, IRnsResultCallback callback) throws RemoteException {}
        @Override public void registerLocationTelemetryObserver(IRnsLocationTelemetryCallback observer) throws RemoteException {}
        @Override public void unregisterLocationTelemetryObserver(IRnsLocationTelemetryCallback observer) throws RemoteException {}
    }
}
