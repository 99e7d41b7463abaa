/*
 * Defines a four-call binder interface built the same way as IRnsCore: Stub.asInterface returns
 * the in-process service object or a Proxy, each Proxy method writes the token, its arguments and
 * the callback binder and sends them one-way, and Stub.onTransact checks the token and reads the
 * fields back in the same order before calling the abstract method. A page request carries three
 * strings and a float timeout, while the other three calls carry only a callback of result, float
 * or string type. Default does nothing.
 */
package network.columba.app.rns.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import network.columba.app.rns.ipc.callback.IRnsFloatCallback;
import network.columba.app.rns.ipc.callback.IRnsResultCallback;
import network.columba.app.rns.ipc.callback.IRnsStringCallback;

/**
 * Node page browsing over the RNS service: page requests, their progress and path. Every call
 * is one-way; results come back through the callbacks.
 */
public interface IRnsNomadnet extends IInterface {
    /**
     * Differs from IRnsCore's descriptor, so a parcel sent for one interface fails the token check
     * of the other.
     */
    String DESCRIPTOR = "network.columba.app.rns.ipc.IRnsNomadnet";

    void requestPage(String nodeName, String pagePath, String requestData, float timeout, IRnsResultCallback callback) throws RemoteException;

    void performAction(IRnsResultCallback callback) throws RemoteException;

    void requestProgress(IRnsFloatCallback callback) throws RemoteException;

    void requestPath(IRnsStringCallback callback) throws RemoteException;

    /** Local binder implementation of IRnsNomadnet. */
    abstract class Stub extends Binder implements IRnsNomadnet {
        /**
         * Codes here run from 1 to 4 and overlap IRnsCore's codes; only the descriptor keeps the
         * two apart, and requestPath is 4 here but 19 in IRnsCore.
         */
        static final int TRANSACTION_requestPage = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_performAction = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_requestProgress = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_requestPath = IBinder.FIRST_CALL_TRANSACTION + 3;

        /**
         * Registers this object under DESCRIPTOR so asInterface in the same process returns it
         * without a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the in-process IRnsNomadnet when one is registered under
         * DESCRIPTOR, and otherwise a new Proxy.
         */
        public static IRnsNomadnet asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IRnsNomadnet) {
                return (IRnsNomadnet) iface;
            }
            return new Proxy(binder);
        }

        @Override public IBinder asBinder() { return this; }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Calls in the user range must start with this interface's token, or enforceInterface
            // throws SecurityException before any argument is read.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Each case reads its arguments in the order the Proxy wrote them, the callback last.
            switch (code) {
                case TRANSACTION_requestPage: {
                    // Three strings and then the float are read in exactly the Proxy's write
                    // order; reading the float before requestData would take string bytes as the
                    // timeout.
                    String nodeName = data.readString();
                    String pagePath = data.readString();
                    String requestData = data.readString();
                    float timeout = data.readFloat();
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    requestPage(nodeName, pagePath, requestData, timeout, callback);
                    return true;
                }
                case TRANSACTION_performAction: {
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    performAction(callback);
                    return true;
                }
                case TRANSACTION_requestProgress: {
                    IRnsFloatCallback callback = IRnsFloatCallback.Stub.asInterface(data.readStrongBinder());
                    requestProgress(callback);
                    return true;
                }
                case TRANSACTION_requestPath: {
                    IRnsStringCallback callback = IRnsStringCallback.Stub.asInterface(data.readStrongBinder());
                    requestPath(callback);
                    return true;
                }
            }
            // Codes without a case go to Binder.onTransact, which answers framework codes and
            // reports false otherwise.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IRnsNomadnet {
            private IBinder mRemote;

            public Proxy(IBinder remote) { mRemote = remote; }

            @Override public IBinder asBinder() { return mRemote; }

            public String getInterfaceDescriptor() { return DESCRIPTOR; }

            @Override
            public void requestPage(String nodeName, String pagePath, String requestData, float timeout, IRnsResultCallback callback) throws RemoteException {
                // Pooled parcel, recycled in finally whether or not transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(nodeName);
                    data.writeString(pagePath);
                    data.writeString(requestData);
                    // The timeout is written as a four-byte float right after the three strings,
                    // the position where onTransact reads it with readFloat.
                    data.writeFloat(timeout);
                    data.writeStrongInterface(callback);
                    // One-way send: returns once the data is queued, and the page result arrives
                    // only through the callback.
                    mRemote.transact(TRANSACTION_requestPage, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void performAction(IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_performAction, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void requestProgress(IRnsFloatCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_requestProgress, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void requestPath(IRnsStringCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_requestPath, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /** No-op default implementation; it never calls back. */
    class Default implements IRnsNomadnet {
        /**
         * Returns null since no binder stands behind a Default.
         */
        @Override public IBinder asBinder() { return null; }
        /**
         * Each method ignores its arguments and returns at once.
         */
        @Override public void requestPage(String nodeName, String pagePath, String requestData, float timeout, IRnsResultCallback callback) throws RemoteException {}
        @Override public void performAction(IRnsResultCallback callback) throws RemoteException {}
        @Override public void requestProgress(IRnsFloatCallback callback) throws RemoteException {}
        @Override public void requestPath(IRnsStringCallback callback) throws RemoteException {}
    }
}
