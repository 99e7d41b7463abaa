/*
 * Defines a binder interface of twenty calls, each of which sends its arguments plus a callback to
 * another process and returns without a reply. A caller turns a service IBinder into an IRnsCore
 * with Stub.asInterface, which hands back the service object itself when it lives in the same
 * process and a Proxy otherwise. Each Proxy method writes the interface token, its arguments in
 * signature order and the callback binder into a pooled Parcel, then sends it with FLAG_ONEWAY
 * under that method's transaction code. On the service side Stub.onTransact checks the token,
 * reads the same fields in the same order and calls the matching abstract method, while Default
 * implements every call as an empty body.
 */
package network.columba.app.rns.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import network.columba.app.rns.ipc.callback.IRnsBoolCallback;
import network.columba.app.rns.ipc.callback.IRnsByteArrayCallback;
import network.columba.app.rns.ipc.callback.IRnsResultCallback;
import network.columba.app.rns.ipc.callback.IRnsStringListCallback;

import unnamed.DataOperation;
import unnamed.NamedOperation;
import unnamed.ParcelHelper;
import unnamed.TransportTarget;

/**
 * Core mesh calls over the RNS service: identities, requests and raw queries. Every call is
 * one-way; its outcome comes back through the callback.
 */
public interface IRnsCore extends IInterface {
    /**
     * Interface token that every Proxy call writes first and onTransact checks; asInterface also
     * uses it to look up a local implementation, so both processes must carry the identical
     * string.
     */
    String DESCRIPTOR = "network.columba.app.rns.ipc.IRnsCore";

    /**
     * Every declared method returns void, so any result reaches the caller only when the
     * implementation invokes the callback it was handed.
     */
    void getIdentity(IRnsResultCallback callback) throws RemoteException;

    void start(IRnsResultCallback callback) throws RemoteException;

    void ping(IRnsResultCallback callback) throws RemoteException;

    void exportIdentity(String argument, IRnsResultCallback callback) throws RemoteException;

    void submitRequest(String argument, IRnsResultCallback callback) throws RemoteException;

    void requestDetails(String argument, IRnsResultCallback callback) throws RemoteException;

    void recallIdentity(String argument, IRnsResultCallback callback) throws RemoteException;

    void setActive(String argument, IRnsResultCallback callback) throws RemoteException;

    void registerIdentity(String argument, IRnsResultCallback callback) throws RemoteException;

    void clearTicketCache(String argument, IRnsResultCallback callback) throws RemoteException;

    /**
     * These three take byte-array, string-list and boolean callback types instead of the result
     * callback, so the service side has to wrap each binder with the matching callback Stub.
     */
    void requestBytes(IRnsByteArrayCallback callback) throws RemoteException;

    void requestStringList(IRnsStringListCallback callback) throws RemoteException;

    void requestFlag(IRnsBoolCallback callback) throws RemoteException;

    /**
     * TransportTarget, NamedOperation and DataOperation are written and read through ParcelHelper,
     * so each one's write on the Proxy side must pair with a read using the same CREATOR in
     * onTransact.
     */
    void sendToTarget(TransportTarget target, byte[] payload, IRnsResultCallback callback) throws RemoteException;

    /**
     * Takes the same name and hash arguments as queryMap; the two differ only in transaction code
     * and in the callback type that receives the answer.
     */
    void queryBytes(String name, byte[] hash, IRnsByteArrayCallback callback) throws RemoteException;

    void queryMap(String name, byte[] hash, IRnsResultCallback callback) throws RemoteException;

    void performNamed(NamedOperation operation, String name, IRnsResultCallback callback) throws RemoteException;

    void performWithData(DataOperation operation, byte[] payload, IRnsResultCallback callback) throws RemoteException;

    void requestPath(String destinationHash, IRnsResultCallback callback) throws RemoteException;

    void announce(String displayName, IRnsResultCallback callback) throws RemoteException;

    /** Local binder implementation of IRnsCore. */
    abstract class Stub extends Binder implements IRnsCore {
        /**
         * Codes count up from FIRST_CALL_TRANSACTION, which is 1, so getIdentity is 1 and announce
         * is 20; Proxy and onTransact share these constants, and a peer built with a different
         * order or an entry inserted in the middle would run the wrong method, so new calls belong
         * at the end.
         */
        static final int TRANSACTION_getIdentity = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_ping = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_exportIdentity = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_submitRequest = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_requestDetails = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_recallIdentity = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setActive = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_registerIdentity = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_clearTicketCache = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_requestBytes = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_requestStringList = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_requestFlag = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_sendToTarget = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_queryBytes = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_queryMap = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_performNamed = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_performWithData = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_requestPath = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_announce = IBinder.FIRST_CALL_TRANSACTION + 19;

        /**
         * Registers this object as the local implementation for DESCRIPTOR, which is what lets
         * queryLocalInterface in asInterface return it directly to callers in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the service object itself when queryLocalInterface finds
         * one in this process, and otherwise a new Proxy that marshals each call; a fresh Proxy is
         * built on every call with a remote binder.
         */
        public static IRnsCore asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test covers a different interface registered under the same
            // descriptor; in that case the binder falls through and is wrapped in a Proxy.
            if (iface != null && iface instanceof IRnsCore) {
                return (IRnsCore) iface;
            }
            return new Proxy(binder);
        }

        /**
         * A Stub is its own binder, so handing it to another process sends this very object.
         */
        @Override public IBinder asBinder() { return this; }

        /**
         * Runs on a binder thread of the service process for each incoming transaction; every
         * handled code returns true and writes nothing to reply, because every call of this
         * interface is one-way.
         */
        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user call range carry the interface token; enforceInterface throws
            // SecurityException when the token differs from DESCRIPTOR, so a parcel meant for
            // another interface never reaches a case below.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // INTERFACE_TRANSACTION lies outside the user range, so it is answered without a token
            // check by writing the descriptor back.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Each case reads its arguments in the order the Proxy wrote them, the callback last.
            switch (code) {
                case TRANSACTION_getIdentity: {
                    // Calls without arguments read only the callback binder, which sits directly
                    // after the token.
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    getIdentity(callback);
                    return true;
                }
                case TRANSACTION_start: {
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    start(callback);
                    return true;
                }
                case TRANSACTION_ping: {
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    ping(callback);
                    return true;
                }
                case TRANSACTION_exportIdentity: {
                    // Each single-string call reads one string and then the callback, mirroring
                    // the Proxy's writeString followed by writeStrongInterface.
                    String argument = data.readString();
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    exportIdentity(argument, callback);
                    return true;
                }
                case TRANSACTION_submitRequest: {
                    String argument = data.readString();
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    submitRequest(argument, callback);
                    return true;
                }
                case TRANSACTION_requestDetails: {
                    String argument = data.readString();
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    requestDetails(argument, callback);
                    return true;
                }
                case TRANSACTION_recallIdentity: {
                    String argument = data.readString();
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    recallIdentity(argument, callback);
                    return true;
                }
                case TRANSACTION_setActive: {
                    String argument = data.readString();
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    setActive(argument, callback);
                    return true;
                }
                case TRANSACTION_registerIdentity: {
                    String argument = data.readString();
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    registerIdentity(argument, callback);
                    return true;
                }
                case TRANSACTION_clearTicketCache: {
                    String argument = data.readString();
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    clearTicketCache(argument, callback);
                    return true;
                }
                case TRANSACTION_requestBytes: {
                    // The binder is wrapped with IRnsByteArrayCallback.Stub here; wrapping it as a
                    // result callback would put it under the wrong interface.
                    IRnsByteArrayCallback callback = IRnsByteArrayCallback.Stub.asInterface(data.readStrongBinder());
                    requestBytes(callback);
                    return true;
                }
                case TRANSACTION_requestStringList: {
                    IRnsStringListCallback callback = IRnsStringListCallback.Stub.asInterface(data.readStrongBinder());
                    requestStringList(callback);
                    return true;
                }
                case TRANSACTION_requestFlag: {
                    IRnsBoolCallback callback = IRnsBoolCallback.Stub.asInterface(data.readStrongBinder());
                    requestFlag(callback);
                    return true;
                }
                case TRANSACTION_sendToTarget: {
                    // Order is target, payload, callback, matching the Proxy's sendToTarget;
                    // createByteArray yields null when the Proxy wrote a null array, so an
                    // implementation can receive a null payload.
                    TransportTarget target = ParcelHelper.readTypedObject(data, TransportTarget.CREATOR);
                    byte[] payload = data.createByteArray();
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    sendToTarget(target, payload, callback);
                    return true;
                }
                case TRANSACTION_queryBytes: {
                    // Same layout as queryMap (a string, a byte array, then the callback); only
                    // the callback type differs.
                    String name = data.readString();
                    byte[] hash = data.createByteArray();
                    IRnsByteArrayCallback callback = IRnsByteArrayCallback.Stub.asInterface(data.readStrongBinder());
                    queryBytes(name, hash, callback);
                    return true;
                }
                case TRANSACTION_queryMap: {
                    String name = data.readString();
                    byte[] hash = data.createByteArray();
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    queryMap(name, hash, callback);
                    return true;
                }
                case TRANSACTION_performNamed: {
                    // The operation object is rebuilt first with NamedOperation.CREATOR, and only
                    // then is the name string read.
                    NamedOperation operation = ParcelHelper.readTypedObject(data, NamedOperation.CREATOR);
                    String name = data.readString();
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    performNamed(operation, name, callback);
                    return true;
                }
                case TRANSACTION_performWithData: {
                    // Operation first through DataOperation.CREATOR, then the byte payload, then
                    // the callback, the order the Proxy writes them.
                    DataOperation operation = ParcelHelper.readTypedObject(data, DataOperation.CREATOR);
                    byte[] payload = data.createByteArray();
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    performWithData(operation, payload, callback);
                    return true;
                }
                case TRANSACTION_requestPath: {
                    String destinationHash = data.readString();
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    requestPath(destinationHash, callback);
                    return true;
                }
                case TRANSACTION_announce: {
                    String displayName = data.readString();
                    IRnsResultCallback callback = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    announce(displayName, callback);
                    return true;
                }
            }
            // Codes no case handles, including codes a newer peer might send, go to
            // Binder.onTransact, which serves framework codes such as dump and reports false for
            // the rest.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IRnsCore {
            /**
             * Binder of the service; every Proxy call transacts on it and asBinder hands it out.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) { mRemote = remote; }

            @Override public IBinder asBinder() { return mRemote; }

            /**
             * Not part of IRnsCore; returns the same token that each Proxy call writes at the
             * start of its parcel.
             */
            public String getInterfaceDescriptor() { return DESCRIPTOR; }

            @Override
            public void getIdentity(IRnsResultCallback callback) throws RemoteException {
                // Parcel.obtain takes a parcel from a pool, and the finally recycles it even when
                // transact throws, so it goes back to the pool on every path.
                Parcel data = Parcel.obtain();
                try {
                    // The token must come first because onTransact checks it before reading any
                    // argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeStrongInterface writes the callback's binder, or null for a null
                    // callback, so the service can call back into this process later.
                    data.writeStrongInterface(callback);
                    // FLAG_ONEWAY with a null reply parcel makes transact return once the data is
                    // queued, without waiting for the method to run; an exception thrown by the
                    // implementation does not come back here, while transact can still throw
                    // RemoteException, for example when the service process has died.
                    mRemote.transact(TRANSACTION_getIdentity, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void start(IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_start, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void ping(IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_ping, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void exportIdentity(String argument, IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The argument is written before the callback because onTransact reads the
                    // string first; swapping the two writes would make the service misread both.
                    data.writeString(argument);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_exportIdentity, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void submitRequest(String argument, IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(argument);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_submitRequest, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void requestDetails(String argument, IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(argument);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_requestDetails, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void recallIdentity(String argument, IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(argument);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_recallIdentity, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setActive(String argument, IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(argument);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_setActive, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void registerIdentity(String argument, IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(argument);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_registerIdentity, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void clearTicketCache(String argument, IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(argument);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_clearTicketCache, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void requestBytes(IRnsByteArrayCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The byte-array callback is written the same way as a result callback; its
                    // type is only fixed when onTransact wraps the binder.
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_requestBytes, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void requestStringList(IRnsStringListCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_requestStringList, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void requestFlag(IRnsBoolCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_requestFlag, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void sendToTarget(TransportTarget target, byte[] payload, IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The target object goes in first so that ParcelHelper.readTypedObject with
                    // TransportTarget.CREATOR finds it at the front; the payload array and the
                    // callback follow in that order.
                    ParcelHelper.writeTypedObject(data, target);
                    // writeByteArray stores the length then the bytes, or a length of -1 for a
                    // null array, which createByteArray on the service side turns back into null.
                    data.writeByteArray(payload);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_sendToTarget, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void queryBytes(String name, byte[] hash, IRnsByteArrayCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    // Name, then hash, then callback: the same parcel layout as queryMap apart
                    // from the transaction code.
                    data.writeByteArray(hash);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_queryBytes, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void queryMap(String name, byte[] hash, IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeByteArray(hash);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_queryMap, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void performNamed(NamedOperation operation, String name, IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The operation object precedes the name string, matching the read order in
                    // onTransact.
                    ParcelHelper.writeTypedObject(data, operation);
                    data.writeString(name);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_performNamed, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void performWithData(DataOperation operation, byte[] payload, IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    ParcelHelper.writeTypedObject(data, operation);
                    data.writeByteArray(payload);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_performWithData, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void requestPath(String destinationHash, IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The destination travels as a string, unlike the byte-array hash arguments of
                    // queryBytes and queryMap.
                    data.writeString(destinationHash);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_requestPath, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void announce(String displayName, IRnsResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(displayName);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_announce, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /** No-op default implementation; it never calls back. */
    class Default implements IRnsCore {
        /**
         * Returns null because a Default is backed by no binder, so code that passes asBinder
         * across processes gets nothing to send.
         */
        @Override public IBinder asBinder() { return null; }
        /**
         * Each method returns at once without reading its arguments and throws nothing despite
         * declaring RemoteException.
         */
        @Override public void getIdentity(IRnsResultCallback callback) throws RemoteException {}
        @Override public void start(IRnsResultCallback callback) throws RemoteException {}
        @Override public void ping(IRnsResultCallback callback) throws RemoteException {}
        @Override public void exportIdentity(String argument, IRnsResultCallback callback) throws RemoteException {}
        @Override public void submitRequest(String argument, IRnsResultCallback callback) throws RemoteException {}
        @Override public void requestDetails(String argument, IRnsResultCallback callback) throws RemoteException {}
        @Override public void recallIdentity(String argument, IRnsResultCallback callback) throws RemoteException {}
        @Override public void setActive(String argument, IRnsResultCallback callback) throws RemoteException {}
        @Override public void registerIdentity(String argument, IRnsResultCallback callback) throws RemoteException {}
        @Override public void clearTicketCache(String argument, IRnsResultCallback callback) throws RemoteException {}
        @Override public void requestBytes(IRnsByteArrayCallback callback) throws RemoteException {}
        @Override public void requestStringList(IRnsStringListCallback callback) throws RemoteException {}
        @Override public void requestFlag(IRnsBoolCallback callback) throws RemoteException {}
        @Override public void sendToTarget(TransportTarget target, byte[] payload, IRnsResultCallback callback) throws RemoteException {}
        @Override public void queryBytes(String name, byte[] hash, IRnsByteArrayCallback callback) throws RemoteException {}
        @Override public void queryMap(String name, byte[] hash, IRnsResultCallback callback) throws RemoteException {}
        @Override public void performNamed(NamedOperation operation, String name, IRnsResultCallback callback) throws RemoteException {}
        @Override public void performWithData(DataOperation operation, byte[] payload, IRnsResultCallback callback) throws RemoteException {}
        @Override public void requestPath(String destinationHash, IRnsResultCallback callback) throws RemoteException {}
        @Override public void announce(String displayName, IRnsResultCallback callback) throws RemoteException {}
    }
}
