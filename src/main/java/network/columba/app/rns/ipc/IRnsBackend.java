/*
 * Hand-written Binder plumbing for a root service interface, where every method hands over a
 * callback binder and returns nothing. On the client side, Stub.asInterface yields either the
 * in-process Stub itself or a Proxy that writes the interface token and callback into a Parcel and
 * sends it one-way. On the service side, Stub.onTransact checks the token, rebuilds the callback
 * from the Parcel, and calls the matching abstract method. Because no reply Parcel is ever
 * written, results can only come back through the callbacks. Default does nothing and has no
 * binder.
 */
package network.columba.app.rns.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import network.columba.app.rns.ipc.callback.IRnsCapabilitiesCallback;
import network.columba.app.rns.ipc.callback.IRnsCoreCallback;
import network.columba.app.rns.ipc.callback.IRnsLxmfCallback;
import network.columba.app.rns.ipc.callback.IRnsNomadnetCallback;
import network.columba.app.rns.ipc.callback.IRnsTelemetryCallback;
import network.columba.app.rns.ipc.callback.IRnsTelephonyCallback;
import network.columba.app.rns.ipc.callback.IRnsTransportAdminCallback;

/**
 * Root IPC facade exposing typed service interface getters. Each getter delivers
 * the corresponding service interface via callback.
 */
public interface IRnsBackend extends IInterface {
    /**
     * Token the Proxy writes first in every call Parcel and the Stub checks in onTransact; if the
     * two sides hold different strings, enforceInterface throws SecurityException before any
     * argument is read.
     */
    String DESCRIPTOR = "network.columba.app.rns.ipc.IRnsBackend";

    /**
     * One-way call: the caller returns before the service runs, so the core interface can only
     * come back through the callback.
     */
    void getCore(IRnsCoreCallback callback) throws RemoteException;

    void getLxmf(IRnsLxmfCallback callback) throws RemoteException;

    void getTelephony(IRnsTelephonyCallback callback) throws RemoteException;

    void getTelemetry(IRnsTelemetryCallback callback) throws RemoteException;

    void getNomadnet(IRnsNomadnetCallback callback) throws RemoteException;

    void getTransportAdmin(IRnsTransportAdminCallback callback) throws RemoteException;

    void getCapabilities(IRnsCapabilitiesCallback callback) throws RemoteException;

    /**
     * Sent exactly like getCapabilities and carries the same callback type; only its transaction
     * code differs, so the Stub subclass decides how registering differs from a single request.
     */
    void registerCapabilitiesObserver(IRnsCapabilitiesCallback callback) throws RemoteException;

    void unregisterCapabilitiesObserver(IRnsCapabilitiesCallback callback) throws RemoteException;

    /** Local binder implementation for the root facade. */
    abstract class Stub extends Binder implements IRnsBackend {
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and make up the wire protocol; Proxy and
         * Stub must agree, and inserting a getter mid-list shifts later codes, e.g.
         * unregisterCapabilitiesObserver would move from +8 to +9 and break a peer built with the
         * old list.
         */
        static final int TRANSACTION_getCore = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getLxmf = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getTelephony = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getTelemetry = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getNomadnet = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getTransportAdmin = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getCapabilities = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_registerCapabilitiesObserver = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_unregisterCapabilitiesObserver = IBinder.FIRST_CALL_TRANSACTION + 8;

        /**
         * Registering under DESCRIPTOR lets queryLocalInterface in the same process return this
         * object, so asInterface can skip parceling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null binder gives null; a local Stub is returned as is, with the instanceof check
         * rejecting some other interface registered under the same string; anything else,
         * typically a binder from another process, is wrapped in a Proxy.
         */
        public static IRnsBackend asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IRnsBackend) {
                return (IRnsBackend) iface;
            }
            return new Proxy(binder);
        }

        @Override public IBinder asBinder() { return this; }

        /**
         * The token is checked only for codes in the call range, so INTERFACE_TRANSACTION, which
         * lies outside it, is answered with the descriptor without a token. Each case reads
         * exactly one strong binder, matching what the Proxy writes, and writes nothing to reply
         * because callers send one-way.
         */
        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_getCore:
                    // The raw binder is turned into the typed callback here, so the implementation
                    // receives an interface whose calls are proxied back to the client.
                    getCore(IRnsCoreCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_getLxmf:
                    getLxmf(IRnsLxmfCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_getTelephony:
                    getTelephony(IRnsTelephonyCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_getTelemetry:
                    getTelemetry(IRnsTelemetryCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_getNomadnet:
                    getNomadnet(IRnsNomadnetCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_getTransportAdmin:
                    getTransportAdmin(IRnsTransportAdminCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_getCapabilities:
                    getCapabilities(IRnsCapabilitiesCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_registerCapabilitiesObserver:
                    registerCapabilitiesObserver(IRnsCapabilitiesCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_unregisterCapabilitiesObserver:
                    unregisterCapabilitiesObserver(IRnsCapabilitiesCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
            }
            // Codes not handled above, such as system ping or dump codes or unknown numbers, are
            // left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IRnsBackend {
            private IBinder mRemote;

            public Proxy(IBinder remote) { mRemote = remote; }

            /**
             * Returns the remote binder, not the Proxy, so callers can compare or link to the real
             * service object.
             */
            @Override public IBinder asBinder() { return mRemote; }

            public String getInterfaceDescriptor() { return DESCRIPTOR; }

            @Override
            public void getCore(IRnsCoreCallback callback) throws RemoteException {
                // Parcel comes from the shared pool and must be recycled; the finally block
                // returns it even when transact throws RemoteException, for instance if the
                // service process has died.
                Parcel data = Parcel.obtain();
                try {
                    // Token must precede the callback because the Stub enforces it before reading
                    // arguments.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    // FLAG_ONEWAY with a null reply makes the call asynchronous: exceptions thrown
                    // inside the service implementation do not reach this caller.
                    mRemote.transact(TRANSACTION_getCore, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void getLxmf(IRnsLxmfCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    // Same layout as getCore; only the code differs, so a code that does not match
                    // the Stub's switch would hand the callback to the wrong getter.
                    mRemote.transact(TRANSACTION_getLxmf, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void getTelephony(IRnsTelephonyCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    // The telephony callback is delivered the same way; any answer reaches the
                    // client later, on its own binder thread.
                    mRemote.transact(TRANSACTION_getTelephony, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void getTelemetry(IRnsTelemetryCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_getTelemetry, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void getNomadnet(IRnsNomadnetCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    // Nomadnet getter: same single-binder Parcel, one-way, no reply to read.
                    mRemote.transact(TRANSACTION_getNomadnet, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void getTransportAdmin(IRnsTransportAdminCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_getTransportAdmin, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void getCapabilities(IRnsCapabilitiesCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    // A one-time capabilities request; compare the observer methods below, which
                    // differ only in code.
                    mRemote.transact(TRANSACTION_getCapabilities, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void registerCapabilitiesObserver(IRnsCapabilitiesCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    // Registration is one-way too, so the call returning does not mean the service
                    // has recorded the observer yet.
                    mRemote.transact(TRANSACTION_registerCapabilitiesObserver, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void unregisterCapabilitiesObserver(IRnsCapabilitiesCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    // The Parcel carries the same callback object; any matching of observers
                    // happens in the service implementation, not here.
                    mRemote.transact(TRANSACTION_unregisterCapabilitiesObserver, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /** No-op default implementation. */
    class Default implements IRnsBackend {
        /**
         * With no binder, this object cannot be sent across processes or passed to asInterface.
         */
        @Override public IBinder asBinder() { return null; }
        @Override public void getCore(IRnsCoreCallback callback) throws RemoteException {}
        @Override public void getLxmf(IRnsLxmfCallback callback) throws RemoteException {}
        @Override public void getTelephony(IRnsTelephonyCallback callback) throws RemoteException {}
        @Override public void getTelemetry(IRnsTelemetryCallback callback) throws RemoteException {}
        @Override public void getNomadnet(IRnsNomadnetCallback callback) throws RemoteException {}
        @Override public void getTransportAdmin(IRnsTransportAdminCallback callback) throws RemoteException {}
        @Override public void getCapabilities(IRnsCapabilitiesCallback callback) throws RemoteException {}
        @Override public void registerCapabilitiesObserver(IRnsCapabilitiesCallback callback) throws RemoteException {}
        @Override public void unregisterCapabilitiesObserver(IRnsCapabilitiesCallback callback) throws RemoteException {}
    }
}
