/*
 * Carries transport administration requests across a Binder boundary: battery profile, interface
 * reload, discovery and auto-connect settings, status and statistics queries, and registration of
 * event observers. A caller turns an IBinder into an IRnsTransportAdmin with Stub.asInterface.
 * That returns the local implementation when the binder lives in this process and otherwise wraps
 * it in a Proxy. Each Proxy method writes the interface token and its arguments into a Parcel and
 * sends it one-way under a fixed transaction code; the service's Stub subclass receives it in
 * onTransact, reads the arguments back in the same order and calls the matching abstract method.
 * No method returns a value, so any answer or event travels back through a callback binder passed
 * as an argument, while Default offers do-nothing methods.
 */
package network.columba.app.rns.ipc;

/** AIDL for transport administration operations. */
public interface IRnsTransportAdmin extends android.os.IInterface {
  /**
   * Interface token written first in each proxied call and checked by enforceInterface on the
   * receiving side; it is also the key under which the Stub constructor attaches itself for
   * queryLocalInterface. Both sides must hold the same string: a mismatch makes enforceInterface
   * throw before any argument is read.
   */
  java.lang.String DESCRIPTOR = "network.columba.app.rns.ipc.IRnsTransportAdmin";

  /** Local-side IPC implementation stub class. */
  abstract class Stub extends android.os.Binder implements IRnsTransportAdmin {
    /**
     * Transaction codes are offsets from FIRST_CALL_TRANSACTION, 0 for setBatteryProfile through
     * 25 for unregisterReactionReceivedObserver, numbered in the order the interface declares its
     * methods; the constants here are sorted by name, not by value. onTransact chooses the method
     * solely from this number, so Proxy and Stub on the two sides of a connection must agree on
     * every offset, or a call lands in the wrong method and misreads its arguments.
     */
    static final int TRANSACTION_getAutoconnectedEndpoints = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);

    static final int TRANSACTION_getBleConnectionDetails = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);

    static final int TRANSACTION_getDebugInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);

    static final int TRANSACTION_getDiscoveredInterfaces = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

    static final int TRANSACTION_getFailedInterfaces = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);

    static final int TRANSACTION_getInterfaceStats = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);

    static final int TRANSACTION_getRNodeRssi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);

    static final int TRANSACTION_isDiscoveryEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);

    static final int TRANSACTION_isHostingSharedInstance = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);

    static final int TRANSACTION_isSharedInstanceAvailable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);

    static final int TRANSACTION_reconnectRNodeInterface = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);

    /**
     * Observer codes come in register/unregister pairs on adjacent offsets: 16/17 status-changed,
     * 18/19 BLE connections, 20/21 debug info, 22/23 interface status, 24/25 reactions.
     */
    static final int TRANSACTION_registerBleConnectionsObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);

    static final int TRANSACTION_registerDebugInfoObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);

    static final int TRANSACTION_registerInterfaceStatusChangedObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);

    static final int TRANSACTION_registerInterfaceStatusObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);

    static final int TRANSACTION_registerReactionReceivedObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);

    static final int TRANSACTION_reloadInterfaces = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_setAutoconnectIfacOnly = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);

    static final int TRANSACTION_setAutoconnectLimit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

    /**
     * Offset 0, so this code equals FIRST_CALL_TRANSACTION itself.
     */
    static final int TRANSACTION_setBatteryProfile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int TRANSACTION_setDiscoveryEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_unregisterBleConnectionsObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);

    static final int TRANSACTION_unregisterDebugInfoObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);

    static final int TRANSACTION_unregisterInterfaceStatusChangedObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);

    static final int TRANSACTION_unregisterInterfaceStatusObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);

    /**
     * Offset 25 is the highest in use; codes above it but still within LAST_CALL_TRANSACTION pass
     * the token check in onTransact and then fall to its default case.
     */
    static final int TRANSACTION_unregisterReactionReceivedObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);

    /**
     * Being the only constructor, it runs for every subclass, attaching the implementation under
     * DESCRIPTOR so that asInterface can find it through queryLocalInterface and skip the Proxy
     * when caller and service share a process.
     */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an network.columba.app.rns.ipc.IRnsTransportAdmin interface,
     * generating a proxy if needed.
     */
    public static IRnsTransportAdmin asInterface(android.os.IBinder obj) {
      // A null binder yields null rather than a Proxy, so callers must check the result before
      // making calls.
      if ((obj == null)) {
        return null;
      }
      // queryLocalInterface returns the object attached by the Stub constructor only when the
      // binder belongs to this process; calls then go straight to the implementation on the
      // caller's own thread, with no Parcel, no token check and no one-way queueing.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof test keeps an object attached under this descriptor but implementing some
      // other type from being cast, sending that case to a Proxy instead.
      if (((iin != null) && (iin instanceof IRnsTransportAdmin))) {
        return ((IRnsTransportAdmin) iin);
      }
      // Any other binder is wrapped in a new Proxy that marshals each call; repeated asInterface
      // calls on one binder give distinct Proxy objects that share the same asBinder(), so compare
      // them by binder, not by object.
      return new Proxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
      // Stub is itself the Binder, so the implementation object is the binder that gets handed to
      // other processes.
      return this;
    }

    /**
     * Runs on the receiving side for each incoming remote transaction, normally on a Binder thread
     * of the service's process: it checks the token, dispatches by code to the abstract method,
     * and returns whether the code was handled.
     */
    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      java.lang.String descriptor = DESCRIPTOR;
      // Only application-range codes carry the interface token, so enforceInterface runs just for
      // them; system codes such as INTERFACE_TRANSACTION fall outside that range and skip the
      // check. A wrong or missing token makes enforceInterface throw before any case reads an
      // argument.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code) {
        // INTERFACE_TRANSACTION asks the binder for its descriptor; this case is the only one here
        // that writes into reply, since every application call arrives one-way with nothing to
        // answer.
        case INTERFACE_TRANSACTION: {
          reply.writeString(descriptor);
          return true;
        }
      }
      // Each case reads the arguments in exactly the order its Proxy method wrote them, after the
      // token that enforceInterface already consumed; reading in another order or with another
      // type would misinterpret the bytes. Every case ends in break and so returns true without
      // touching reply.
      switch (code) {
        case TRANSACTION_setBatteryProfile: {
          unnamed.BatteryProfile _arg0;
          // A leading int flags presence: 0 means the caller passed null, so setBatteryProfile can
          // receive null; any nonzero value means a BatteryProfile follows, rebuilt through its
          // CREATOR.
          if ((0 != data.readInt())) {
            _arg0 = unnamed.BatteryProfile.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.setBatteryProfile(_arg0);
          break;
        }
        case TRANSACTION_reloadInterfaces: {
          java.util.List<unnamed.InterfaceConfig2> _arg0;
          // createTypedArrayList reads the count written by writeTypedList and rebuilds each
          // element with InterfaceConfig2.CREATOR; a null list from the caller comes back as null
          // and an empty one as an empty list, so the implementation sees these as different
          // values.
          _arg0 = data.createTypedArrayList(unnamed.InterfaceConfig2.CREATOR);
          network.columba.app.rns.ipc.callback.IRnsResultCallback _arg1;
          // The callback arrives as a binder reference wrapped by the callback interface's
          // asInterface; it is the only channel for the reload's outcome, since nothing is written
          // to reply.
          _arg1 = network.columba.app.rns.ipc.callback.IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.reloadInterfaces(_arg0, _arg1);
          break;
        }
        case TRANSACTION_setDiscoveryEnabled: {
          boolean _arg0;
          // Booleans travel as ints: the proxy writes 1 or 0, and here any nonzero value reads as
          // true, so a 2 would also mean enabled.
          _arg0 = (0 != data.readInt());
          network.columba.app.rns.ipc.callback.IRnsResultCallback _arg1;
          _arg1 = network.columba.app.rns.ipc.callback.IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.setDiscoveryEnabled(_arg0, _arg1);
          break;
        }
        case TRANSACTION_setAutoconnectLimit: {
          int _arg0;
          // The limit is read as a raw int with no range check at this layer; 0 or a negative
          // value reaches setAutoconnectLimit unchanged.
          _arg0 = data.readInt();
          network.columba.app.rns.ipc.callback.IRnsResultCallback _arg1;
          _arg1 = network.columba.app.rns.ipc.callback.IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.setAutoconnectLimit(_arg0, _arg1);
          break;
        }
        case TRANSACTION_setAutoconnectIfacOnly: {
          boolean _arg0;
          _arg0 = (0 != data.readInt());
          network.columba.app.rns.ipc.callback.IRnsResultCallback _arg1;
          _arg1 = network.columba.app.rns.ipc.callback.IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.setAutoconnectIfacOnly(_arg0, _arg1);
          break;
        }
        // Query cases like this carry only a callback; the answer is produced whenever the
        // implementation calls it, not as a return from onTransact.
        case TRANSACTION_getDiscoveredInterfaces: {
          network.columba.app.rns.ipc.callback.IRnsResultCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.getDiscoveredInterfaces(_arg0);
          break;
        }
        // Despite its boolean-sounding name, isDiscoveryEnabled returns nothing here; its answer
        // goes out through the IRnsBoolCallback read from the Parcel, as do those of
        // isSharedInstanceAvailable and isHostingSharedInstance.
        case TRANSACTION_isDiscoveryEnabled: {
          network.columba.app.rns.ipc.callback.IRnsBoolCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsBoolCallback.Stub.asInterface(data.readStrongBinder());
          this.isDiscoveryEnabled(_arg0);
          break;
        }
        // The endpoints come back through a string-list callback rather than the general result
        // callback.
        case TRANSACTION_getAutoconnectedEndpoints: {
          network.columba.app.rns.ipc.callback.IRnsStringListCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsStringListCallback.Stub.asInterface(data.readStrongBinder());
          this.getAutoconnectedEndpoints(_arg0);
          break;
        }
        case TRANSACTION_isSharedInstanceAvailable: {
          network.columba.app.rns.ipc.callback.IRnsBoolCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsBoolCallback.Stub.asInterface(data.readStrongBinder());
          this.isSharedInstanceAvailable(_arg0);
          break;
        }
        case TRANSACTION_isHostingSharedInstance: {
          network.columba.app.rns.ipc.callback.IRnsBoolCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsBoolCallback.Stub.asInterface(data.readStrongBinder());
          this.isHostingSharedInstance(_arg0);
          break;
        }
        case TRANSACTION_getDebugInfo: {
          network.columba.app.rns.ipc.callback.IRnsResultCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.getDebugInfo(_arg0);
          break;
        }
        case TRANSACTION_getFailedInterfaces: {
          network.columba.app.rns.ipc.callback.IRnsResultCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.getFailedInterfaces(_arg0);
          break;
        }
        case TRANSACTION_getInterfaceStats: {
          java.lang.String _arg0;
          // readString returns null when the proxy wrote a null interfaceName, so
          // getInterfaceStats can be called with null as well as with an unknown name.
          _arg0 = data.readString();
          network.columba.app.rns.ipc.callback.IRnsResultCallback _arg1;
          _arg1 = network.columba.app.rns.ipc.callback.IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.getInterfaceStats(_arg0, _arg1);
          break;
        }
        case TRANSACTION_reconnectRNodeInterface: {
          network.columba.app.rns.ipc.callback.IRnsResultCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.reconnectRNodeInterface(_arg0);
          break;
        }
        // The RSSI value is delivered through an int callback, not the result callback used by
        // reconnectRNodeInterface in the case above.
        case TRANSACTION_getRNodeRssi: {
          network.columba.app.rns.ipc.callback.IRnsIntCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsIntCallback.Stub.asInterface(data.readStrongBinder());
          this.getRNodeRssi(_arg0);
          break;
        }
        case TRANSACTION_getBleConnectionDetails: {
          network.columba.app.rns.ipc.callback.IRnsStringCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsStringCallback.Stub.asInterface(data.readStrongBinder());
          this.getBleConnectionDetails(_arg0);
          break;
        }
        // A register case and its unregister case read the same callback type, but the object
        // built from readStrongBinder need not be the same Java object on both calls, so pairing
        // an unregister with its earlier register has to go by the callback's asBinder().
        case TRANSACTION_registerInterfaceStatusChangedObserver: {
          network.columba.app.rns.ipc.callback.IRnsUnitEventCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsUnitEventCallback.Stub.asInterface(data.readStrongBinder());
          this.registerInterfaceStatusChangedObserver(_arg0);
          break;
        }
        case TRANSACTION_unregisterInterfaceStatusChangedObserver: {
          network.columba.app.rns.ipc.callback.IRnsUnitEventCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsUnitEventCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterInterfaceStatusChangedObserver(_arg0);
          break;
        }
        // Five observer kinds share IRnsStringEventCallback, so the callback type alone does not
        // say which events it wants; only the transaction code decides which register or
        // unregister method receives it.
        case TRANSACTION_registerBleConnectionsObserver: {
          network.columba.app.rns.ipc.callback.IRnsStringEventCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsStringEventCallback.Stub.asInterface(data.readStrongBinder());
          this.registerBleConnectionsObserver(_arg0);
          break;
        }
        case TRANSACTION_unregisterBleConnectionsObserver: {
          network.columba.app.rns.ipc.callback.IRnsStringEventCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsStringEventCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterBleConnectionsObserver(_arg0);
          break;
        }
        case TRANSACTION_registerDebugInfoObserver: {
          network.columba.app.rns.ipc.callback.IRnsStringEventCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsStringEventCallback.Stub.asInterface(data.readStrongBinder());
          this.registerDebugInfoObserver(_arg0);
          break;
        }
        case TRANSACTION_unregisterDebugInfoObserver: {
          network.columba.app.rns.ipc.callback.IRnsStringEventCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsStringEventCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterDebugInfoObserver(_arg0);
          break;
        }
        case TRANSACTION_registerInterfaceStatusObserver: {
          network.columba.app.rns.ipc.callback.IRnsStringEventCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsStringEventCallback.Stub.asInterface(data.readStrongBinder());
          this.registerInterfaceStatusObserver(_arg0);
          break;
        }
        case TRANSACTION_unregisterInterfaceStatusObserver: {
          network.columba.app.rns.ipc.callback.IRnsStringEventCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsStringEventCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterInterfaceStatusObserver(_arg0);
          break;
        }
        case TRANSACTION_registerReactionReceivedObserver: {
          network.columba.app.rns.ipc.callback.IRnsStringEventCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsStringEventCallback.Stub.asInterface(data.readStrongBinder());
          this.registerReactionReceivedObserver(_arg0);
          break;
        }
        case TRANSACTION_unregisterReactionReceivedObserver: {
          network.columba.app.rns.ipc.callback.IRnsStringEventCallback _arg0;
          _arg0 = network.columba.app.rns.ipc.callback.IRnsStringEventCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterReactionReceivedObserver(_arg0);
          break;
        }
        // Codes not listed, including system codes other than INTERFACE_TRANSACTION, go to
        // Binder.onTransact, which handles the ones it knows and returns false for the rest.
        default: {
          return super.onTransact(code, data, reply, flags);
        }
      }
      // True tells Binder the transaction was handled; nothing is written to reply for these
      // one-way codes.
      return true;
    }

    /**
     * Client side of a remote service: holds only the remote binder and turns each interface call
     * into a single one-way transaction, so every method returns as soon as the transaction is
     * handed to Binder, before the service has acted on it.
     */
    public static class Proxy implements IRnsTransportAdmin {
      /**
       * The binder every transaction goes to; asBinder returns it, which is how two Proxy objects
       * for one service can be recognised as the same.
       */
      private android.os.IBinder mRemote;

      public Proxy(android.os.IBinder remote) {
        mRemote = remote;
      }

      @Override
      public android.os.IBinder asBinder() {
        return mRemote;
      }

      /**
       * Answers from the constant without a transaction, unlike an INTERFACE_TRANSACTION query
       * sent to the binder.
       */
      public java.lang.String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      /**
       * Writes the token, then 1 followed by the profile's own parcel form, or a lone 0 for null,
       * matching the flag read in onTransact. There is no callback, so the caller never learns
       * whether the service accepted or applied the profile.
       */
      @Override
      public void setBatteryProfile(unnamed.BatteryProfile profile) throws android.os.RemoteException {
        // Parcels come from a shared pool; the finally block recycles this one even when writing
        // or transact throws, so an exception does not keep it out of the pool.
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((profile != null)) {
            _data.writeInt(1);
            profile.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // FLAG_ONEWAY with a null reply Parcel means the service sends nothing back and transact
          // does not wait for setBatteryProfile to run on the other side.
          boolean _status = mRemote.transact(Stub.TRANSACTION_setBatteryProfile, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Sends the whole configuration list and the callback in one transaction; success or failure
       * is known only when the service invokes the callback, which can happen after this method
       * has returned.
       */
      @Override
      public void reloadInterfaces(java.util.List<unnamed.InterfaceConfig2> interfaces, network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // writeTypedList writes the element count and then each InterfaceConfig2's parcel form,
          // or a count of -1 for a null list, which createTypedArrayList reads back; for example,
          // three configs become the count 3 followed by the three entries.
          _data.writeTypedList(interfaces);
          // writeStrongInterface sends the callback's binder so the service can call back into
          // this process later, where the call arrives on a Binder thread rather than the thread
          // that made this request.
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_reloadInterfaces, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Encodes enabled as 1 or 0 after the token, then the callback; the new state is confirmed
       * only through that callback, not by the return of this method.
       */
      @Override
      public void setDiscoveryEnabled(boolean enabled, network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((enabled) ? (1) : (0)));
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setDiscoveryEnabled, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * maxConnections goes out as a raw int without any check here, so any value, including 0 or
       * a negative one, reaches the service.
       */
      @Override
      public void setAutoconnectLimit(int maxConnections, network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(maxConnections);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAutoconnectLimit, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Same layout as setDiscoveryEnabled, token, 1 or 0 flag, callback binder, but under offset
       * 4, so only the code tells the two settings apart.
       */
      @Override
      public void setAutoconnectIfacOnly(boolean enabled, network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((enabled) ? (1) : (0)));
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAutoconnectIfacOnly, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * The Parcel holds just the token and the callback binder; the discovered interfaces arrive
       * later through IRnsResultCallback.
       */
      @Override
      public void getDiscoveredInterfaces(network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDiscoveredInterfaces, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Though named like a getter, this returns void; the Boolean arrives through
       * IRnsBoolCallback after the one-way call has returned, so it cannot be read synchronously
       * from here.
       */
      @Override
      public void isDiscoveryEnabled(network.columba.app.rns.ipc.callback.IRnsBoolCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isDiscoveryEnabled, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * The endpoint strings come back as a list through IRnsStringListCallback once the service
       * answers.
       */
      @Override
      public void getAutoconnectedEndpoints(network.columba.app.rns.ipc.callback.IRnsStringListCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAutoconnectedEndpoints, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Same shape as isDiscoveryEnabled under offset 8: only the token and an IRnsBoolCallback
       * are sent.
       */
      @Override
      public void isSharedInstanceAvailable(network.columba.app.rns.ipc.callback.IRnsBoolCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isSharedInstanceAvailable, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Offset 9; differs from isSharedInstanceAvailable only in its code, so swapping the two
       * constants would silently swap the answers.
       */
      @Override
      public void isHostingSharedInstance(network.columba.app.rns.ipc.callback.IRnsBoolCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isHostingSharedInstance, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Requests a single debug snapshot through the result callback; repeated updates come from
       * registerDebugInfoObserver instead.
       */
      @Override
      public void getDebugInfo(network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDebugInfo, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Token plus callback only; the failed interfaces come back through IRnsResultCallback.
       */
      @Override
      public void getFailedInterfaces(network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getFailedInterfaces, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * interfaceName is written before the callback, mirroring the read order in onTransact;
       * writeString carries a null name as null.
       */
      @Override
      public void getInterfaceStats(java.lang.String interfaceName, network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(interfaceName);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getInterfaceStats, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Asks for a reconnect and returns at once; the reconnect's outcome reaches the caller only
       * through the callback.
       */
      @Override
      public void reconnectRNodeInterface(network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_reconnectRNodeInterface, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * The RSSI arrives as an int through IRnsIntCallback, after this one-way call has returned.
       */
      @Override
      public void getRNodeRssi(network.columba.app.rns.ipc.callback.IRnsIntCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getRNodeRssi, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * The details come back as one string through IRnsStringCallback, while
       * registerBleConnectionsObserver delivers the same kind of string on each change.
       */
      @Override
      public void getBleConnectionDetails(network.columba.app.rns.ipc.callback.IRnsStringCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getBleConnectionDetails, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Hands the service the callback's binder so it can notify this process later; registration
       * takes effect only when the service processes this one-way call.
       */
      @Override
      public void registerInterfaceStatusChangedObserver(network.columba.app.rns.ipc.callback.IRnsUnitEventCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerInterfaceStatusChangedObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * The only identifying thing sent is the binder written by writeStrongInterface, so pass the
       * same callback object used for the matching register call.
       */
      @Override
      public void unregisterInterfaceStatusChangedObserver(network.columba.app.rns.ipc.callback.IRnsUnitEventCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterInterfaceStatusChangedObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * One-way transactions to a single binder are delivered in the order they are sent, so a
       * register followed by its unregister through this Proxy reach the service in that order.
       */
      @Override
      public void registerBleConnectionsObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerBleConnectionsObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Offset 19, the partner of registerBleConnectionsObserver at 18.
       */
      @Override
      public void unregisterBleConnectionsObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterBleConnectionsObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Registers for debug info pushed as strings; getDebugInfo answers once per call instead.
       */
      @Override
      public void registerDebugInfoObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerDebugInfoObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void unregisterDebugInfoObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterDebugInfoObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Uses the string event callback under offset 22, separate from
       * registerInterfaceStatusChangedObserver at 16, which takes the unit event callback.
       */
      @Override
      public void registerInterfaceStatusObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerInterfaceStatusObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Offset 23; pass the callback object used with registerInterfaceStatusObserver, not one
       * registered through the status-changed pair.
       */
      @Override
      public void unregisterInterfaceStatusObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterInterfaceStatusObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Under offset 24; reaction strings arrive on the callback whenever the service raises them,
       * on a Binder thread of this process.
       */
      @Override
      public void registerReactionReceivedObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerReactionReceivedObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      /**
       * Offset 25, the highest code in use.
       */
      @Override
      public void unregisterReactionReceivedObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterReactionReceivedObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }
    }
  }

  /**
   * Sets the battery profile.
   *
   * @param profile The battery profile to apply.
   */
  void setBatteryProfile(unnamed.BatteryProfile profile) throws android.os.RemoteException;

  /**
   * Reloads the interface configurations.
   *
   * @param interfaces List of interface configurations to load.
   * @param callback Callback receiving success/failure.
   */
  void reloadInterfaces(java.util.List<unnamed.InterfaceConfig2> interfaces, network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException;

  /**
   * Enables or disables discovery mode for finding new interfaces.
   *
   * @param enabled Whether discovery should be enabled.
   * @param callback Callback for operation completion.
   */
  void setDiscoveryEnabled(boolean enabled, network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException;

  /**
   * Sets the maximum number of auto-connected interfaces.
   *
   * @param maxConnections Maximum number of auto-connected interfaces.
   * @param callback Callback for operation completion.
   */
  void setAutoconnectLimit(int maxConnections, network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException;

  /**
   * Restricts auto-connect to IFAC-enabled interfaces only.
   *
   * @param enabled Whether to restrict to IFAC interfaces.
   * @param callback Callback for operation completion.
   */
  void setAutoconnectIfacOnly(boolean enabled, network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException;

  /**
   * Gets the list of discovered interfaces.
   *
   * @param callback Callback receiving the discovered interfaces.
   */
  void getDiscoveredInterfaces(network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException;

  /**
   * Checks if discovery mode is enabled.
   *
   * <p>ASYNC operation - returns Boolean through callback.
   *
   * @param callback Callback receiving the discovery status.
   */
  void isDiscoveryEnabled(network.columba.app.rns.ipc.callback.IRnsBoolCallback callback) throws android.os.RemoteException;

  /**
   * Gets the list of auto-connected endpoints.
   *
   * <p>ASYNC operation - returns list of endpoint strings through callback.
   *
   * @param callback Callback receiving the list of auto-connected endpoints.
   */
  void getAutoconnectedEndpoints(network.columba.app.rns.ipc.callback.IRnsStringListCallback callback) throws android.os.RemoteException;

  /**
   * Checks if a shared RNS instance is available.
   *
   * <p>ASYNC operation - returns Boolean through callback.
   *
   * @param callback Callback receiving the availability status.
   */
  void isSharedInstanceAvailable(network.columba.app.rns.ipc.callback.IRnsBoolCallback callback) throws android.os.RemoteException;

  /**
   * Checks if this node is hosting a shared RNS instance.
   *
   * <p>ASYNC operation - returns Boolean through callback.
   *
   * @param callback Callback receiving whether this node hosts shared instance.
   */
  void isHostingSharedInstance(network.columba.app.rns.ipc.callback.IRnsBoolCallback callback) throws android.os.RemoteException;

  /**
   * Gets debug information about the node.
   *
   * @param callback Callback receiving the debug info.
   */
  void getDebugInfo(network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException;

  /**
   * Gets the list of failed interfaces.
   *
   * @param callback Callback receiving the failed interfaces.
   */
  void getFailedInterfaces(network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException;

  /**
   * Gets statistics for a specific interface.
   *
   * @param interfaceName Name of the interface.
   * @param callback Callback receiving the interface stats.
   */
  void getInterfaceStats(java.lang.String interfaceName, network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException;

  /**
   * Manually reconnects the RNode interface.
   *
   * @param callback Callback for operation completion.
   */
  void reconnectRNodeInterface(network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException;

  /**
   * Gets the current RSSI of the RNode interface.
   *
   * @param callback Callback receiving the RSSI value.
   */
  void getRNodeRssi(network.columba.app.rns.ipc.callback.IRnsIntCallback callback) throws android.os.RemoteException;

  /**
   * Gets BLE connection details.
   *
   * @param callback Callback receiving the BLE connection details.
   */
  void getBleConnectionDetails(network.columba.app.rns.ipc.callback.IRnsStringCallback callback) throws android.os.RemoteException;

  /**
   * Registers an observer for interface status changes.
   *
   * <p>The observer is notified without a payload.
   *
   * @param callback The observer callback to register.
   */
  void registerInterfaceStatusChangedObserver(network.columba.app.rns.ipc.callback.IRnsUnitEventCallback callback) throws android.os.RemoteException;

  /**
   * Unregisters an interface status changed observer.
   *
   * @param callback The observer callback to unregister.
   */
  void unregisterInterfaceStatusChangedObserver(network.columba.app.rns.ipc.callback.IRnsUnitEventCallback callback) throws android.os.RemoteException;

  /**
   * Registers an observer for BLE connection changes.
   *
   * <p>Observer receives a BLE connection details string when connections change.
   *
   * @param callback The observer callback to register.
   */
  void registerBleConnectionsObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException;

  /**
   * Unregisters a BLE connections observer.
   *
   * @param callback The observer callback to unregister.
   */
  void unregisterBleConnectionsObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException;

  /**
   * Registers an observer for debug info changes.
   *
   * <p>Observer receives a debug info string when it changes.
   *
   * @param callback The observer callback to register.
   */
  void registerDebugInfoObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException;

  /**
   * Unregisters a debug info observer.
   *
   * @param callback The observer callback to unregister.
   */
  void unregisterDebugInfoObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException;

  /**
   * Registers an observer for interface status changes.
   *
   * <p>Observer receives an interface status string when it changes.
   *
   * @param callback The observer callback to register.
   */
  void registerInterfaceStatusObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException;

  /**
   * Unregisters an interface status observer.
   *
   * @param callback The observer callback to unregister.
   */
  void unregisterInterfaceStatusObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException;

  /**
   * Registers an observer for reaction received events.
   *
   * <p>Observer receives a reaction string when a reaction is received.
   *
   * @param callback The observer callback to register.
   */
  void registerReactionReceivedObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException;

  /**
   * Unregisters a reaction received observer.
   *
   * @param callback The observer callback to unregister.
   */
  void unregisterReactionReceivedObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException;

  /** Default implementation for IRnsTransportAdmin. */
  class Default implements IRnsTransportAdmin {
    /**
     * Every method in Default does nothing and never calls the callback it is given, so a caller
     * that relies on a callback for its answer gets none.
     */
    @Override
    public void setBatteryProfile(unnamed.BatteryProfile profile) throws android.os.RemoteException {
    }

    /**
     * Both the list and the callback are ignored here; neither success nor failure is reported.
     */
    @Override
    public void reloadInterfaces(java.util.List<unnamed.InterfaceConfig2> interfaces, network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void setDiscoveryEnabled(boolean enabled, network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void setAutoconnectLimit(int maxConnections, network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void setAutoconnectIfacOnly(boolean enabled, network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void getDiscoveredInterfaces(network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
    }

    /**
     * No Boolean is ever sent to the callback here.
     */
    @Override
    public void isDiscoveryEnabled(network.columba.app.rns.ipc.callback.IRnsBoolCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void getAutoconnectedEndpoints(network.columba.app.rns.ipc.callback.IRnsStringListCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void isSharedInstanceAvailable(network.columba.app.rns.ipc.callback.IRnsBoolCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void isHostingSharedInstance(network.columba.app.rns.ipc.callback.IRnsBoolCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void getDebugInfo(network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void getFailedInterfaces(network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void getInterfaceStats(java.lang.String interfaceName, network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void reconnectRNodeInterface(network.columba.app.rns.ipc.callback.IRnsResultCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void getRNodeRssi(network.columba.app.rns.ipc.callback.IRnsIntCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void getBleConnectionDetails(network.columba.app.rns.ipc.callback.IRnsStringCallback callback) throws android.os.RemoteException {
    }

    /**
     * Registration is not recorded, so no event ever reaches the callback, and a later unregister
     * has nothing to remove.
     */
    @Override
    public void registerInterfaceStatusChangedObserver(network.columba.app.rns.ipc.callback.IRnsUnitEventCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void unregisterInterfaceStatusChangedObserver(network.columba.app.rns.ipc.callback.IRnsUnitEventCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void registerBleConnectionsObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void unregisterBleConnectionsObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void registerDebugInfoObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void unregisterDebugInfoObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void registerInterfaceStatusObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void unregisterInterfaceStatusObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void registerReactionReceivedObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
    }

    @Override
    public void unregisterReactionReceivedObserver(network.columba.app.rns.ipc.callback.IRnsStringEventCallback callback) throws android.os.RemoteException {
    }

    /**
     * Default has no binder behind it, so asBinder returns null; written through
     * writeStrongInterface it arrives as a null binder, and it cannot be matched by binder
     * identity.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
}
