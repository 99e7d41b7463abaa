/*
 * Carries voice-call control requests and call-state queries between processes over Android
 * Binder. Every method returns void and takes a callback binder as its last argument, so any
 * answer has to come back through that callback. A client turns a service binder into an
 * IRnsTelephony with Stub.asInterface. That hands back the service object itself when it lives in
 * the same process, and otherwise wraps the binder in Stub.Proxy. Proxy writes the DESCRIPTOR
 * token and the arguments into a Parcel and sends it one-way under a fixed transaction code.
 * Stub.onTransact then checks the token, reads the arguments back in the same order and calls the
 * matching abstract method, so both sides must agree on DESCRIPTOR, on Stub's code table and on
 * each call's argument order.
 */
package network.columba.app.rns.ipc;

import network.columba.app.rns.ipc.callback.IRnsBoolEventCallback;
import network.columba.app.rns.ipc.callback.IRnsCallStateCallback;
import network.columba.app.rns.ipc.callback.IRnsNullableStringEventCallback;
import network.columba.app.rns.ipc.callback.IRnsResultCallback;

/**
 * IPC service for voice call lifecycle management.
 *
 * All methods are one-way and return immediately. Results are delivered via callbacks.
 */
public interface IRnsTelephony extends android.os.IInterface {
    /**
     * Proxy writes this token first into every request parcel, and Stub.onTransact checks it
     * before reading any argument. attachInterface and queryLocalInterface also key the
     * same-process shortcut on it, so client and service must use this exact string.
     */
    public static final java.lang.String DESCRIPTOR = "network.columba.app.rns.ipc.IRnsTelephony";

    /**
     * Sets the PTT mode state locally.
     */
    public void setPttModeLocally(boolean enable, IRnsResultCallback callback) throws android.os.RemoteException;

    /**
     * Enables or disables incoming calls.
     */
    public void setIncomingEnabled(boolean enable, IRnsResultCallback callback) throws android.os.RemoteException;

    /**
     * Initiates an outgoing call.
     *
     * @param peerDestinationHash The destination hash of the peer to call.
     * @param profileId           Profile ID of the call.
     * @param pttMode             Whether the call starts in PTT mode.
     * @param result              Callback receiving the outcome of establishing the call.
     */
    public void initiateCall(java.lang.String peerDestinationHash, int profileId, boolean pttMode, IRnsResultCallback result) throws android.os.RemoteException;

    /**
     * Answers the active incoming call.
     *
     * @param callback Receives the outcome of the answer.
     */
    public void answerCall(IRnsResultCallback callback) throws android.os.RemoteException;

    /**
     * Terminates the active call.
     *
     * @param callback Receives the outcome of the hangup.
     */
    public void hangupCall(IRnsResultCallback callback) throws android.os.RemoteException;

    /**
     * Explicitly declines the active incoming call.
     */
    public void declineCall(IRnsResultCallback callback) throws android.os.RemoteException;

    /**
     * Mute or unmute the local microphone.
     *
     * @param muted    true to mute, false to unmute.
     * @param callback Receives the outcome of the operation.
     */
    public void setCallMuted(boolean muted, IRnsResultCallback callback) throws android.os.RemoteException;

    /**
     * Toggle speaker routing.
     *
     * @param enable   true for loudspeaker, false otherwise.
     * @param callback Receives the outcome of the operation.
     */
    public void setCallSpeaker(boolean enable, IRnsResultCallback callback) throws android.os.RemoteException;

    /**
     * Retrieves the current [CallState].
     *
     * @param callback Receives the call state.
     */
    public void getCallState(IRnsResultCallback callback) throws android.os.RemoteException;

    /**
     * Reads the current [CallState] from the service.
     */
    public void getCurrentCallState(IRnsCallStateCallback callback) throws android.os.RemoteException;

    /**
     * Registers an observer for [CallState] changes.
     */
    public void registerCallStateObserver(IRnsCallStateCallback observer) throws android.os.RemoteException;

    /**
     * Unregisters a previously-registered [CallState] observer.
     */
    public void unregisterCallStateObserver(IRnsCallStateCallback observer) throws android.os.RemoteException;

    /**
     * Get current remote identity.
     */
    public void getCurrentRemoteIdentity(IRnsNullableStringEventCallback callback) throws android.os.RemoteException;

    /**
     * Register observer for remote identity changes.
     */
    public void registerRemoteIdentityObserver(IRnsNullableStringEventCallback callback) throws android.os.RemoteException;

    /**
     * Unregister a remote identity change observer.
     */
    public void unregisterRemoteIdentityObserver(IRnsNullableStringEventCallback callback) throws android.os.RemoteException;

    /**
     * Get current mute state.
     */
    public void getCurrentIsMuted(IRnsBoolEventCallback callback) throws android.os.RemoteException;

    /**
     * Register observer for mute state changes.
     */
    public void registerIsMutedObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException;

    /**
     * Unregister mute state change observer.
     */
    public void unregisterIsMutedObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException;

    /**
     * Get current speaker state.
     */
    public void getCurrentIsSpeakerOn(IRnsBoolEventCallback callback) throws android.os.RemoteException;

    /**
     * Register observer for speaker state changes.
     */
    public void registerIsSpeakerOnObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException;

    /**
     * Unregister speaker state change observer.
     */
    public void unregisterIsSpeakerOnObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException;

    /**
     * Get current PTT mode state.
     */
    public void getCurrentIsPttMode(IRnsBoolEventCallback callback) throws android.os.RemoteException;

    /**
     * Register observer for PTT mode changes.
     */
    public void registerIsPttModeObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException;

    /**
     * Unregister PTT mode change observer.
     */
    public void unregisterIsPttModeObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException;

    /**
     * Get current PTT active state.
     */
    public void getCurrentIsPttActive(IRnsBoolEventCallback callback) throws android.os.RemoteException;

    /**
     * Register observer for PTT active state changes.
     */
    public void registerIsPttActiveObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException;

    /**
     * Unregister PTT active state change observer.
     */
    public void unregisterIsPttActiveObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException;

    /**
     * Set call state to CONNECTING with the given peer destination hash.
     */
    public void setConnecting(java.lang.String destinationHash, IRnsResultCallback callback) throws android.os.RemoteException;

    /**
     * Set call state to ENDED.
     */
    public void setEnded(IRnsResultCallback callback) throws android.os.RemoteException;

    /**
     * Sets the muted state locally.
     */
    public void setMutedLocally(boolean muted, IRnsResultCallback callback) throws android.os.RemoteException;

    /**
     * Sets the speaker state locally.
     */
    public void setSpeakerLocally(boolean speakerOn, IRnsResultCallback callback) throws android.os.RemoteException;

    /**
     * Sets the PTT active state locally.
     */
    public void setPttActiveLocally(boolean active, IRnsResultCallback callback) throws android.os.RemoteException;

    /** Default implementation for IRnsTelephony. */
    public static class Default implements network.columba.app.rns.ipc.IRnsTelephony {
        /**
         * Every Default method ignores its arguments and never invokes the callback, so a caller
         * waiting for an outcome from a Default instance gets none.
         */
        @Override public void initiateCall(java.lang.String peerDestinationHash, int profileId, boolean pttMode, IRnsResultCallback result) throws android.os.RemoteException
        {
        }
        /**
         * Empty like the rest; answering through Default changes no state and reports nothing.
         */
        @Override public void answerCall(IRnsResultCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void hangupCall(IRnsResultCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void declineCall(IRnsResultCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void setCallMuted(boolean muted, IRnsResultCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void setCallSpeaker(boolean enable, IRnsResultCallback callback) throws android.os.RemoteException
        {
        }
        /**
         * Declaration order in Default has no effect on what goes over Binder; only the
         * transaction codes in Stub decide which method a request reaches.
         */
        @Override public void setPttModeLocally(boolean enable, IRnsResultCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void setIncomingEnabled(boolean enable, IRnsResultCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void getCallState(IRnsResultCallback callback) throws android.os.RemoteException
        {
        }
        /**
         * Reading call state from Default never reaches the callback, so callers relying on it for
         * an initial value receive nothing.
         */
        @Override public void getCurrentCallState(IRnsCallStateCallback callback) throws android.os.RemoteException
        {
        }
        /**
         * Observers registered on Default are dropped, so no state change is ever delivered to
         * them.
         */
        @Override public void registerCallStateObserver(IRnsCallStateCallback observer) throws android.os.RemoteException
        {
        }
        @Override public void unregisterCallStateObserver(IRnsCallStateCallback observer) throws android.os.RemoteException
        {
        }
        @Override public void getCurrentRemoteIdentity(IRnsNullableStringEventCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void registerRemoteIdentityObserver(IRnsNullableStringEventCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void unregisterRemoteIdentityObserver(IRnsNullableStringEventCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void getCurrentIsMuted(IRnsBoolEventCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void registerIsMutedObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void unregisterIsMutedObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void getCurrentIsSpeakerOn(IRnsBoolEventCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void registerIsSpeakerOnObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void unregisterIsSpeakerOnObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void getCurrentIsPttMode(IRnsBoolEventCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void registerIsPttModeObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void unregisterIsPttModeObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void getCurrentIsPttActive(IRnsBoolEventCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void registerIsPttActiveObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void unregisterIsPttActiveObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
        {
        }
        /**
         * setConnecting on Default keeps no state, so a later getCurrentCallState on the same
         * instance still reports nothing.
         */
        @Override public void setConnecting(java.lang.String destinationHash, IRnsResultCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void setEnded(IRnsResultCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void setMutedLocally(boolean muted, IRnsResultCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void setSpeakerLocally(boolean speakerOn, IRnsResultCallback callback) throws android.os.RemoteException
        {
        }
        @Override public void setPttActiveLocally(boolean active, IRnsResultCallback callback) throws android.os.RemoteException
        {
        }
        /**
         * No Binder object stands behind Default. Passing it through a Parcel with
         * writeStrongInterface therefore sends a null binder, and the other process gets no live
         * service.
         */
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements network.columba.app.rns.ipc.IRnsTelephony {
        /**
         * Codes start at IBinder.FIRST_CALL_TRANSACTION, which is 1, so initiateCall travels as
         * code 1 and each later entry adds one. Proxy sends these values and onTransact switches
         * on them, so renumbering any entry breaks a peer built with the old table.
         */
        static final int TRANSACTION_initiateCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_answerCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_hangupCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_declineCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setCallMuted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setCallSpeaker = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getCallState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getCurrentCallState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        /**
         * Each observed value gets consecutive codes for register and unregister. Call state, for
         * example, uses 1 + 8 = 9 and 1 + 9 = 10.
         */
        static final int TRANSACTION_registerCallStateObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_unregisterCallStateObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getCurrentRemoteIdentity = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_registerRemoteIdentityObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_unregisterRemoteIdentityObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getCurrentIsMuted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_registerIsMutedObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_unregisterIsMutedObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_getCurrentIsSpeakerOn = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_registerIsSpeakerOnObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_unregisterIsSpeakerOnObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_getCurrentIsPttMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_registerIsPttModeObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_unregisterIsPttModeObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_getCurrentIsPttActive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_registerIsPttActiveObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_unregisterIsPttActiveObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
        /**
         * setConnecting is 1 + 25 = 26 and setEnded, below, is 27; these are the two direct
         * call-state setters.
         */
        static final int TRANSACTION_setConnecting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_setEnded = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_setMutedLocally = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_setSpeakerLocally = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
        /**
         * setPttModeLocally is declared first in the interface yet travels as 1 + 29 = 30. The
         * wire number follows this table, not declaration order.
         */
        static final int TRANSACTION_setPttModeLocally = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_setPttActiveLocally = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
        /**
         * The highest code is 1 + 31 = 32. A new method needs a value that no entry here uses, and
         * it must stay within FIRST_CALL_TRANSACTION..LAST_CALL_TRANSACTION so that onTransact
         * still checks its token.
         */
        static final int TRANSACTION_setIncomingEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
        /** Construct the stub and attach it to the interface. */
        @SuppressWarnings("this-escape")
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder inside
            // its own process returns the object itself and asInterface skips parceling.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an network.columba.app.rns.ipc.IRnsTelephony interface,
         * generating a proxy if needed.
         */
        public static network.columba.app.rns.ipc.IRnsTelephony asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before calling through it.
            if ((obj==null)) {
                return null;
            }
            // Non-null only when obj is a local Binder whose attachInterface used DESCRIPTOR; a
            // binder from another process returns null here.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps a local object registered under this DESCRIPTOR but not
            // implementing IRnsTelephony from reaching the cast, which would throw
            // ClassCastException.
            if (((iin!=null)&&(iin instanceof network.columba.app.rns.ipc.IRnsTelephony))) {
                // Same-process case: each call goes straight to the service object on the caller's
                // thread with no Parcel. It returns only when the implementation's method returns,
                // unlike the one-way path through Proxy.
                return ((network.columba.app.rns.ipc.IRnsTelephony)iin);
            }
            // Any other binder is treated as remote and wrapped in a Proxy that parcels each call;
            // each asInterface call builds a new Proxy.
            return new network.columba.app.rns.ipc.IRnsTelephony.Stub.Proxy(obj);
        }
        /**
         * Returning this makes the service write itself into a Parcel as a Binder. The receiving
         * process sees a remote binder and wraps it in Proxy through asInterface.
         */
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            // Only application-range codes carry the token, so system codes such as
            // INTERFACE_TRANSACTION skip the check. enforceInterface reads the token Proxy wrote
            // and throws SecurityException if it differs from DESCRIPTOR, before any argument is
            // read.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code)
            {
                // INTERFACE_TRANSACTION asks which interface this binder serves. Writing
                // DESCRIPTOR into reply answers it, and that is the value getInterfaceDescriptor
                // returns on a remote binder.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Each case reads its arguments in exactly the order and types the matching Proxy
            // method wrote them. Swapping two reads, or reading an int where a string was written,
            // shifts every later read.
            switch (code)
            {
                // For a call with hash "h", profile 2 and pttMode true, the parcel holds the
                // token, string "h", int 2, int 1 and the callback binder. They are read back
                // below as _arg0 to _arg3.
                case TRANSACTION_initiateCall:
                {
                    java.lang.String _arg0;
                    // readString gives null when the caller wrote a null string, so the
                    // implementation can receive a null peer hash.
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _arg2;
                    // Proxy writes 1 for true and 0 for false; any non-zero int decodes as true,
                    // so 1 becomes true here.
                    _arg2 = (0!=data.readInt());
                    IRnsResultCallback _arg3;
                    // The raw binder is wrapped through IRnsResultCallback.Stub.asInterface so the
                    // implementation can call back into the caller's process.
                    _arg3 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    // Nothing is written to reply after the call. A one-way caller sends no reply
                    // parcel, so an exception thrown by the implementation does not reach the
                    // caller, and the callback is the only path for a result.
                    this.initiateCall(_arg0, _arg1, _arg2, _arg3);
                    // Leaving the switch reaches the final return true, which tells Binder the
                    // code was handled.
                    break;
                }
                // answerCall, code 2, carries only the callback binder. No call identifier
                // arrives, so the implementation must pick the call from its own state.
                case TRANSACTION_answerCall:
                {
                    IRnsResultCallback _arg0;
                    _arg0 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    this.answerCall(_arg0);
                    break;
                }
                // hangupCall, code 3, has the same single-binder layout as answerCall and
                // declineCall; only the code tells them apart.
                case TRANSACTION_hangupCall:
                {
                    IRnsResultCallback _arg0;
                    _arg0 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    this.hangupCall(_arg0);
                    break;
                }
                case TRANSACTION_declineCall:
                {
                    IRnsResultCallback _arg0;
                    _arg0 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    this.declineCall(_arg0);
                    break;
                }
                // setCallMuted, code 5, reads one flag int and then the callback binder.
                case TRANSACTION_setCallMuted:
                {
                    boolean _arg0;
                    _arg0 = (0!=data.readInt());
                    IRnsResultCallback _arg1;
                    _arg1 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    this.setCallMuted(_arg0, _arg1);
                    break;
                }
                // setCallSpeaker, code 6, uses the same flag-then-binder layout as setCallMuted.
                case TRANSACTION_setCallSpeaker:
                {
                    boolean _arg0;
                    _arg0 = (0!=data.readInt());
                    IRnsResultCallback _arg1;
                    _arg1 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    this.setCallSpeaker(_arg0, _arg1);
                    break;
                }
                // Cases need not follow code order. setPttModeLocally, code 30, sits here beside
                // the other flag setters because the switch selects by value.
                case TRANSACTION_setPttModeLocally:
                {
                    boolean _arg0;
                    _arg0 = (0!=data.readInt());
                    IRnsResultCallback _arg1;
                    _arg1 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    this.setPttModeLocally(_arg0, _arg1);
                    break;
                }
                // setIncomingEnabled arrives as code 32, the highest in the table, with one flag
                // int and the callback binder.
                case TRANSACTION_setIncomingEnabled:
                {
                    boolean _arg0;
                    _arg0 = (0!=data.readInt());
                    IRnsResultCallback _arg1;
                    _arg1 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    this.setIncomingEnabled(_arg0, _arg1);
                    break;
                }
                // getCallState, code 7, answers through an IRnsResultCallback, while
                // getCurrentCallState below takes an IRnsCallStateCallback. Both send one binder,
                // so the receiving type comes only from the code.
                case TRANSACTION_getCallState:
                {
                    IRnsResultCallback _arg0;
                    _arg0 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    this.getCallState(_arg0);
                    break;
                }
                case TRANSACTION_getCurrentCallState:
                {
                    IRnsCallStateCallback _arg0;
                    _arg0 = IRnsCallStateCallback.Stub.asInterface(data.readStrongBinder());
                    this.getCurrentCallState(_arg0);
                    break;
                }
                // The observer arrives as a binder, and how long it is kept is up to the
                // implementation. unregisterCallStateObserver, code 10, sends an observer binder
                // with the same layout.
                case TRANSACTION_registerCallStateObserver:
                {
                    IRnsCallStateCallback _arg0;
                    _arg0 = IRnsCallStateCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallStateObserver(_arg0);
                    break;
                }
                case TRANSACTION_unregisterCallStateObserver:
                {
                    IRnsCallStateCallback _arg0;
                    _arg0 = IRnsCallStateCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallStateObserver(_arg0);
                    break;
                }
                // The remote-identity group, codes 11 to 13, takes an
                // IRnsNullableStringEventCallback instead of a result callback.
                case TRANSACTION_getCurrentRemoteIdentity:
                {
                    IRnsNullableStringEventCallback _arg0;
                    _arg0 = IRnsNullableStringEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.getCurrentRemoteIdentity(_arg0);
                    break;
                }
                case TRANSACTION_registerRemoteIdentityObserver:
                {
                    IRnsNullableStringEventCallback _arg0;
                    _arg0 = IRnsNullableStringEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerRemoteIdentityObserver(_arg0);
                    break;
                }
                case TRANSACTION_unregisterRemoteIdentityObserver:
                {
                    IRnsNullableStringEventCallback _arg0;
                    _arg0 = IRnsNullableStringEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterRemoteIdentityObserver(_arg0);
                    break;
                }
                // Muted, speaker, PTT mode and PTT active each have get, register and unregister
                // cases with one IRnsBoolEventCallback binder. They use codes 14 to 25 in groups
                // of three, starting here with muted at 14 to 16.
                case TRANSACTION_getCurrentIsMuted:
                {
                    IRnsBoolEventCallback _arg0;
                    _arg0 = IRnsBoolEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.getCurrentIsMuted(_arg0);
                    break;
                }
                case TRANSACTION_registerIsMutedObserver:
                {
                    IRnsBoolEventCallback _arg0;
                    _arg0 = IRnsBoolEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerIsMutedObserver(_arg0);
                    break;
                }
                case TRANSACTION_unregisterIsMutedObserver:
                {
                    IRnsBoolEventCallback _arg0;
                    _arg0 = IRnsBoolEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterIsMutedObserver(_arg0);
                    break;
                }
                // Speaker state takes codes 17 to 19 with the same single-binder layout.
                case TRANSACTION_getCurrentIsSpeakerOn:
                {
                    IRnsBoolEventCallback _arg0;
                    _arg0 = IRnsBoolEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.getCurrentIsSpeakerOn(_arg0);
                    break;
                }
                case TRANSACTION_registerIsSpeakerOnObserver:
                {
                    IRnsBoolEventCallback _arg0;
                    _arg0 = IRnsBoolEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerIsSpeakerOnObserver(_arg0);
                    break;
                }
                case TRANSACTION_unregisterIsSpeakerOnObserver:
                {
                    IRnsBoolEventCallback _arg0;
                    _arg0 = IRnsBoolEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterIsSpeakerOnObserver(_arg0);
                    break;
                }
                // PTT mode state takes codes 20 to 22.
                case TRANSACTION_getCurrentIsPttMode:
                {
                    IRnsBoolEventCallback _arg0;
                    _arg0 = IRnsBoolEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.getCurrentIsPttMode(_arg0);
                    break;
                }
                case TRANSACTION_registerIsPttModeObserver:
                {
                    IRnsBoolEventCallback _arg0;
                    _arg0 = IRnsBoolEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerIsPttModeObserver(_arg0);
                    break;
                }
                case TRANSACTION_unregisterIsPttModeObserver:
                {
                    IRnsBoolEventCallback _arg0;
                    _arg0 = IRnsBoolEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterIsPttModeObserver(_arg0);
                    break;
                }
                // PTT active state takes codes 23 to 25, the last of the observer groups.
                case TRANSACTION_getCurrentIsPttActive:
                {
                    IRnsBoolEventCallback _arg0;
                    _arg0 = IRnsBoolEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.getCurrentIsPttActive(_arg0);
                    break;
                }
                case TRANSACTION_registerIsPttActiveObserver:
                {
                    IRnsBoolEventCallback _arg0;
                    _arg0 = IRnsBoolEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerIsPttActiveObserver(_arg0);
                    break;
                }
                case TRANSACTION_unregisterIsPttActiveObserver:
                {
                    IRnsBoolEventCallback _arg0;
                    _arg0 = IRnsBoolEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterIsPttActiveObserver(_arg0);
                    break;
                }
                // setConnecting, code 26, reads a string and then the callback binder. The hash is
                // null here if the caller wrote null.
                case TRANSACTION_setConnecting:
                {
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    IRnsResultCallback _arg1;
                    _arg1 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    this.setConnecting(_arg0, _arg1);
                    break;
                }
                // setEnded, code 27, carries only the callback binder.
                case TRANSACTION_setEnded:
                {
                    IRnsResultCallback _arg0;
                    _arg0 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    this.setEnded(_arg0);
                    break;
                }
                // The *Locally setters (codes 28, 29, 31 and 30 above) share the flag-then-binder
                // layout with setCallMuted and setCallSpeaker, so only the code decides which
                // method runs.
                case TRANSACTION_setMutedLocally:
                {
                    boolean _arg0;
                    _arg0 = (0!=data.readInt());
                    IRnsResultCallback _arg1;
                    _arg1 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    this.setMutedLocally(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_setSpeakerLocally:
                {
                    boolean _arg0;
                    _arg0 = (0!=data.readInt());
                    IRnsResultCallback _arg1;
                    _arg1 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    this.setSpeakerLocally(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_setPttActiveLocally:
                {
                    boolean _arg0;
                    _arg0 = (0!=data.readInt());
                    IRnsResultCallback _arg1;
                    _arg1 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
                    this.setPttActiveLocally(_arg0, _arg1);
                    break;
                }
                // Codes not listed here go to Binder.onTransact. That handles the framework's own
                // codes and otherwise returns false, marking the transaction as not handled.
                default:
                {
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // true marks the transaction handled; reply stays empty for every method code.
            return true;
        }
        /**
         * Client side of a service in another process. Each method marshals its arguments into a
         * Parcel and sends it through mRemote without waiting for the service to run the call.
         */
        public static class Proxy implements network.columba.app.rns.ipc.IRnsTelephony {
            /**
             * The service binder passed to asInterface; every transaction goes through it, and it
             * is not replaced after construction.
             */
            private android.os.IBinder mRemote;
            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }
            /**
             * Returns the remote binder, so passing a Proxy onward through another Parcel forwards
             * the original service binder instead of wrapping the Proxy.
             */
            @Override public android.os.IBinder asBinder() {
                return mRemote;
            }
            /**
             * Returns DESCRIPTOR locally without a transaction; it does not ask the remote side.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            /**
             * Writes the token, peer hash, profile id, pttMode flag and callback in the order
             * onTransact reads them for TRANSACTION_initiateCall.
             */
            @Override public void initiateCall(java.lang.String peerDestinationHash, int profileId, boolean pttMode, IRnsResultCallback result) throws android.os.RemoteException
            {
                // Parcel.obtain takes a Parcel from a shared pool; the finally block returns it
                // even when transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    // The token must come first because enforceInterface on the receiving side
                    // reads it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(peerDestinationHash);
                    _data.writeInt(profileId);
                    // Booleans travel as ints: true becomes 1 and false becomes 0, matching the
                    // non-zero test in onTransact.
                    _data.writeInt(((pttMode)?(1):(0)));
                    // Writes the callback's binder, or a null binder when callback is null. The
                    // service process receives it as a remote binder it can call back on.
                    _data.writeStrongInterface(result);
                    // FLAG_ONEWAY with a null reply parcel makes transact return once the request
                    // is queued, before initiateCall runs in the service. A dead remote can still
                    // surface here as a RemoteException.
                    mRemote.transact(Stub.TRANSACTION_initiateCall, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    // Recycling puts the Parcel back into the pool; it must not be touched after
                    // this.
                    _data.recycle();
                }
            }
            @Override public void answerCall(IRnsResultCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Sends code 2 with only the token and the callback, so nothing identifies
                    // which incoming call to answer.
                    mRemote.transact(Stub.TRANSACTION_answerCall, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void hangupCall(IRnsResultCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Sends code 3; the hangup outcome reaches the caller only through the
                    // callback, never as a return value or exception.
                    mRemote.transact(Stub.TRANSACTION_hangupCall, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void declineCall(IRnsResultCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // declineCall sends code 4, separate from hangupCall's 3, though the two
                    // parcels hold the same data.
                    mRemote.transact(Stub.TRANSACTION_declineCall, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void setCallMuted(boolean muted, IRnsResultCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // muted true goes out as 1 and is read back as true by the non-zero test in
                    // onTransact.
                    _data.writeInt(((muted)?(1):(0)));
                    _data.writeStrongInterface(callback);
                    mRemote.transact(Stub.TRANSACTION_setCallMuted, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void setCallSpeaker(boolean enable, IRnsResultCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((enable)?(1):(0)));
                    _data.writeStrongInterface(callback);
                    // Sends code 6 with the speaker flag encoded as 1 or 0.
                    mRemote.transact(Stub.TRANSACTION_setCallSpeaker, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void setPttModeLocally(boolean enable, IRnsResultCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((enable)?(1):(0)));
                    _data.writeStrongInterface(callback);
                    // Goes out as code 30, the value of TRANSACTION_setPttModeLocally, even though
                    // the method is declared near the top of the interface.
                    mRemote.transact(Stub.TRANSACTION_setPttModeLocally, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void setIncomingEnabled(boolean enable, IRnsResultCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((enable)?(1):(0)));
                    _data.writeStrongInterface(callback);
                    // setIncomingEnabled goes out as code 32, the last entry in Stub's table.
                    mRemote.transact(Stub.TRANSACTION_setIncomingEnabled, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void getCallState(IRnsResultCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // getCallState, code 7, returns nothing here; any state comes back later
                    // through the callback.
                    mRemote.transact(Stub.TRANSACTION_getCallState, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void getCurrentCallState(IRnsCallStateCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // getCurrentCallState, code 8, sends an IRnsCallStateCallback instead of a
                    // result callback.
                    mRemote.transact(Stub.TRANSACTION_getCurrentCallState, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void registerCallStateObserver(IRnsCallStateCallback observer) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Passing the same observer object again, as unregisterCallStateObserver does,
                    // gives the service the same binder, which lets it match the two calls.
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_registerCallStateObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void unregisterCallStateObserver(IRnsCallStateCallback observer) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    // Code 10, with the same single-binder layout as registration.
                    mRemote.transact(Stub.TRANSACTION_unregisterCallStateObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void getCurrentRemoteIdentity(IRnsNullableStringEventCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Code 11; the callback type differs from the bool observers because the value
                    // reported is a nullable string.
                    mRemote.transact(Stub.TRANSACTION_getCurrentRemoteIdentity, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void registerRemoteIdentityObserver(IRnsNullableStringEventCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Code 12 registers the identity observer's binder with the service.
                    mRemote.transact(Stub.TRANSACTION_registerRemoteIdentityObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void unregisterRemoteIdentityObserver(IRnsNullableStringEventCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Code 13; it should carry the same callback object that was registered so the
                    // service sees the same binder.
                    mRemote.transact(Stub.TRANSACTION_unregisterRemoteIdentityObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void getCurrentIsMuted(IRnsBoolEventCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // getCurrentIsMuted sends code 14 with a bool-event callback.
                    mRemote.transact(Stub.TRANSACTION_getCurrentIsMuted, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void registerIsMutedObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Code 15; the muted observer's binder goes out just as the call-state
                    // observer's does.
                    mRemote.transact(Stub.TRANSACTION_registerIsMutedObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void unregisterIsMutedObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Code 16 ends the muted group.
                    mRemote.transact(Stub.TRANSACTION_unregisterIsMutedObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void getCurrentIsSpeakerOn(IRnsBoolEventCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Speaker state query, code 17.
                    mRemote.transact(Stub.TRANSACTION_getCurrentIsSpeakerOn, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void registerIsSpeakerOnObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Code 18 registers the speaker observer.
                    mRemote.transact(Stub.TRANSACTION_registerIsSpeakerOnObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void unregisterIsSpeakerOnObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Code 19 unregisters it.
                    mRemote.transact(Stub.TRANSACTION_unregisterIsSpeakerOnObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void getCurrentIsPttMode(IRnsBoolEventCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // PTT mode query, code 20.
                    mRemote.transact(Stub.TRANSACTION_getCurrentIsPttMode, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void registerIsPttModeObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Code 21 registers the PTT mode observer.
                    mRemote.transact(Stub.TRANSACTION_registerIsPttModeObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void unregisterIsPttModeObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Code 22 unregisters it.
                    mRemote.transact(Stub.TRANSACTION_unregisterIsPttModeObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void getCurrentIsPttActive(IRnsBoolEventCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // PTT active query, code 23.
                    mRemote.transact(Stub.TRANSACTION_getCurrentIsPttActive, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void registerIsPttActiveObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Code 24 registers the PTT active observer.
                    mRemote.transact(Stub.TRANSACTION_registerIsPttActiveObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void unregisterIsPttActiveObserver(IRnsBoolEventCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Code 25, the last of the observer codes.
                    mRemote.transact(Stub.TRANSACTION_unregisterIsPttActiveObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void setConnecting(java.lang.String destinationHash, IRnsResultCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and readString on the service side then yields
                    // null; the hash is sent as given, without any check here.
                    _data.writeString(destinationHash);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(Stub.TRANSACTION_setConnecting, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void setEnded(IRnsResultCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // setEnded sends code 27 with only the token and the callback.
                    mRemote.transact(Stub.TRANSACTION_setEnded, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void setMutedLocally(boolean muted, IRnsResultCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // setMutedLocally encodes muted as 1 or 0 like setCallMuted, but under code
                    // 28, so a different service method runs.
                    _data.writeInt(((muted)?(1):(0)));
                    _data.writeStrongInterface(callback);
                    mRemote.transact(Stub.TRANSACTION_setMutedLocally, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void setSpeakerLocally(boolean speakerOn, IRnsResultCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 29, with speakerOn encoded as 1 or 0.
                    _data.writeInt(((speakerOn)?(1):(0)));
                    _data.writeStrongInterface(callback);
                    mRemote.transact(Stub.TRANSACTION_setSpeakerLocally, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void setPttActiveLocally(boolean active, IRnsResultCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 31, with active encoded as 1 or 0.
                    _data.writeInt(((active)?(1):(0)));
                    _data.writeStrongInterface(callback);
                    // Like every Proxy method, this returns right after queueing the one-way
                    // request; the finally block recycles the Parcel whether or not transact
                    // threw.
                    mRemote.transact(Stub.TRANSACTION_setPttActiveLocally, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
        }
    }
}
