/*
 * Defines the Binder contract a client process uses to ask the RNS service to send LXMF messages
 * and reactions, control propagation-node sync, read its own LXMF identity and destination, and
 * subscribe observers. A caller gets an instance through Stub.asInterface. Inside the service's
 * own process this returns the Stub-derived object, and calls are plain Java calls. Across
 * processes it returns a Proxy, which packs the arguments into a Parcel and sends them to the
 * remote Stub; the Stub's onTransact unpacks them in the same order and invokes the service's
 * implementation. Every Proxy call is one-way and carries no reply, so answers and events come
 * back only through the callback objects passed as arguments. Default supplies empty bodies for
 * code that needs an IRnsLxmf with no service behind it.
 */
package network.columba.app.rns.ipc;

import network.columba.app.rns.ipc.callback.IRnsDeliveryStatusCallback;
import network.columba.app.rns.ipc.callback.IRnsMessageCallback;
import network.columba.app.rns.ipc.callback.IRnsPropagationStateCallback;
import network.columba.app.rns.ipc.callback.IRnsResultCallback;
import network.columba.app.rns.ipc.callback.IRnsStringCallback;

import unnamed.DeliveryMethod;
import unnamed.IdentityData;
import unnamed.ParcelHelper;
import unnamed.LocationTag;

/**
 * LXMF messaging over the RNS service.
 *
 * Sending (Binder calls):
 *   sendLxmfMessage()            — simple send
 *   sendLxmfMessageWithMethod()  — send with specific delivery method
 *
 * Identity (Binder calls):
 *   getLxmfIdentity()          — get this node's LXMF identity
 *   getLxmfDestination()       — get this node's LXMF destination
 */
public interface IRnsLxmf extends android.os.IInterface
{
  /** Default implementation for IRnsLxmf. */
  public static class Default implements IRnsLxmf
  {
    /**
     * Does nothing: no message is sent and resultCallback is never invoked, so a caller waiting on
     * that callback for an outcome will not hear back.
     */
    @Override public void sendLxmfMessage(byte[] destHash, String content, IdentityData identityData, android.os.ParcelFileDescriptor fileFd, IRnsResultCallback resultCallback) throws android.os.RemoteException
    {
    }
    /**
     * Like the other Default methods, it drops all its arguments, including the imageFd
     * descriptor, which is neither read nor closed here.
     */
    @Override public void sendLxmfMessageWithMethod(byte[] destHash, String content, IdentityData identityData, DeliveryMethod deliveryMethod, boolean tryPropFallback, android.os.ParcelFileDescriptor imageFd, String imageFormat, String fileAttachmentsData, LocationTag locationTag, android.os.Bundle messageFields, IRnsResultCallback resultCallback) throws android.os.RemoteException
    {
    }
    /**
     * No reaction is sent and resultCallback is never called, so code built against Default must
     * not wait for a reply.
     */
    @Override public void sendReaction(byte[] destHash, String targetMessageId, String emoji, IdentityData identityData, IRnsResultCallback resultCallback) throws android.os.RemoteException
    {
    }
    /** Register a callback fired when a new LXMF message arrives. */
    @Override public void registerMessageObserver(IRnsMessageCallback messageCallback) throws android.os.RemoteException
    {
    }
    /** Unregister a message observer. */
    @Override public void unregisterMessageObserver(IRnsMessageCallback messageCallback) throws android.os.RemoteException
    {
    }
    /** Register a callback fired when a message's delivery status changes. */
    @Override public void registerDeliveryStatusObserver(IRnsDeliveryStatusCallback deliveryStatusCallback) throws android.os.RemoteException
    {
    }
    /** Unregister a delivery status observer. */
    @Override public void unregisterDeliveryStatusObserver(IRnsDeliveryStatusCallback deliveryStatusCallback) throws android.os.RemoteException
    {
    }
    /** Get this node's LXMF identity. */
    @Override public void getLxmfIdentity(IRnsResultCallback resultCallback) throws android.os.RemoteException
    {
    }
    /** Get this node's LXMF destination. */
    @Override public void getLxmfDestination(IRnsResultCallback resultCallback) throws android.os.RemoteException
    {
    }
    /**
     * Does not store destHash, so a following getOutboundPropagationNode on Default reports
     * nothing rather than the hash set here.
     */
    @Override public void setOutboundPropagationNode(byte[] destHash, IRnsResultCallback resultCallback) throws android.os.RemoteException
    {
    }
    @Override public void getOutboundPropagationNode(IRnsStringCallback stringCallback) throws android.os.RemoteException
    {
    }
    @Override public void requestMessagesFromPropagationNode(byte[] identityPrivateKey, int maxMessages, IRnsResultCallback resultCallback) throws android.os.RemoteException
    {
    }
    @Override public void getPropagationState(IRnsResultCallback resultCallback) throws android.os.RemoteException
    {
    }
    @Override public void cancelMessageSync(IRnsResultCallback resultCallback) throws android.os.RemoteException
    {
    }
    @Override public void registerPropagationStateObserver(IRnsPropagationStateCallback propagationStateCallback) throws android.os.RemoteException
    {
    }
    @Override public void unregisterPropagationStateObserver(IRnsPropagationStateCallback callback) throws android.os.RemoteException
    {
    }
    /**
     * Accepts either value and discards it; nothing in Default changes.
     */
    @Override public void setConversationActive(boolean active) throws android.os.RemoteException
    {
    }
    /**
     * Any value is accepted and ignored, including zero and negative numbers.
     */
    @Override public void setIncomingMessageSizeLimit(int limitKb) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // Returns null instead of a Binder, so a Default instance cannot be sent across processes,
      // and Stub.asInterface on this null would give null.
      return null;
    }
  }
  /** Local-descriptor implementation stub. */
  public static abstract class Stub extends android.os.Binder implements IRnsLxmf
  {
    /** Construct the stub and attach it to the interface. */
    @SuppressWarnings("this-escape")
    public Stub()
    {
      // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface returns
      // it directly to callers in the same process, skipping all parceling.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an network.columba.app.rns.ipc.IRnsLxmf interface,
     * generating a proxy if needed.
     */
    public static IRnsLxmf asInterface(android.os.IBinder obj)
    {
      // A null binder maps to null rather than to a Proxy, so callers must check the result before
      // use.
      if ((obj==null)) {
        return null;
      }
      // Only a binder that lives in this process answers with a local interface; a binder from
      // another process gives null here and falls through to the Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof check matters when some other local object is registered under the same
      // descriptor: such an object is not returned, and the binder gets wrapped in a Proxy
      // instead.
      if (((iin!=null)&&(iin instanceof IRnsLxmf))) {
        return ((IRnsLxmf)iin);
      }
      // Remote case: each method called on the returned Proxy becomes one one-way transaction on
      // obj.
      return new Proxy(obj);
    }
    @Override
    public android.os.IBinder asBinder()
    {
      // The Stub is its own Binder, which is what the service hands to clients that bind to it.
      return this;
    }
    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
        // enforceInterface checks the token that every Proxy call writes first and throws
        // SecurityException on a mismatch, so a Parcel meant for another interface is rejected
        // before any argument is read. System codes outside the call range carry no token and skip
        // this check.
        data.enforceInterface(descriptor);
      }
      // INTERFACE_TRANSACTION asks which interface this binder implements; the reply holds only
      // the descriptor string.
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(descriptor);
        return true;
      }
      switch (code)
      {
        // Each case reads arguments in exactly the order the matching Proxy method wrote them. One
        // read out of place shifts every later read, so both sides must change together.
        case TRANSACTION_sendLxmfMessage:
        {
          byte[] _arg0;
          _arg0 = data.createByteArray();
          String _arg1;
          _arg1 = data.readString();
          IdentityData _arg2;
          // readTypedObject is paired with the writeTypedObject that Proxy uses for the same
          // argument, here rebuilding IdentityData through its CREATOR.
          _arg2 = ParcelHelper.readTypedObject(data, IdentityData.CREATOR);
          android.os.ParcelFileDescriptor _arg3;
          _arg3 = ParcelHelper.readTypedObject(data, android.os.ParcelFileDescriptor.CREATOR);
          IRnsResultCallback _arg4;
          // Turns the caller's binder into a callback handle the implementation can invoke later,
          // since the transaction itself returns nothing.
          _arg4 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.sendLxmfMessage(_arg0, _arg1, _arg2, _arg3, _arg4);
          break;
        }
        // Eleven arguments, in this order: hash, content, identity, delivery method, fallback
        // flag, image descriptor, image format, attachments string, location tag, field Bundle,
        // callback.
        case TRANSACTION_sendLxmfMessageWithMethod:
        {
          byte[] _arg0;
          _arg0 = data.createByteArray();
          String _arg1;
          _arg1 = data.readString();
          IdentityData _arg2;
          _arg2 = ParcelHelper.readTypedObject(data, IdentityData.CREATOR);
          DeliveryMethod _arg3;
          _arg3 = ParcelHelper.readTypedObject(data, DeliveryMethod.CREATOR);
          boolean _arg4;
          // The flag travels as an int. Proxy writes 1 for true and 0 for false, and here any
          // non-zero value reads as true, so 1 gives true and 0 gives false.
          _arg4 = (0!=data.readInt());
          android.os.ParcelFileDescriptor _arg5;
          // The image arrives as a file descriptor, so its bytes are not copied into the
          // transaction Parcel itself.
          _arg5 = ParcelHelper.readTypedObject(data, android.os.ParcelFileDescriptor.CREATOR);
          String _arg6;
          // Two strings in a row, image format and then attachments data; swapped order would
          // still parse but would mix up the values.
          _arg6 = data.readString();
          String _arg7;
          _arg7 = data.readString();
          LocationTag _arg8;
          _arg8 = ParcelHelper.readTypedObject(data, LocationTag.CREATOR);
          android.os.Bundle _arg9;
          _arg9 = ParcelHelper.readTypedObject(data, android.os.Bundle.CREATOR);
          IRnsResultCallback _arg10;
          _arg10 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.sendLxmfMessageWithMethod(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10);
          break;
        }
        // targetMessageId and emoji are read back to back as strings, so a swap on either side
        // still decodes without error and silently swaps their meanings.
        case TRANSACTION_sendReaction:
        {
          byte[] _arg0;
          _arg0 = data.createByteArray();
          String _arg1;
          _arg1 = data.readString();
          String _arg2;
          _arg2 = data.readString();
          IdentityData _arg3;
          _arg3 = ParcelHelper.readTypedObject(data, IdentityData.CREATOR);
          IRnsResultCallback _arg4;
          // As in the other send cases, the outcome can only reach the client through this
          // callback.
          _arg4 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.sendReaction(_arg0, _arg1, _arg2, _arg3, _arg4);
          break;
        }
        case TRANSACTION_registerMessageObserver:
        {
          IRnsMessageCallback _arg0;
          _arg0 = IRnsMessageCallback.Stub.asInterface(data.readStrongBinder());
          this.registerMessageObserver(_arg0);
          break;
        }
        case TRANSACTION_unregisterMessageObserver:
        {
          IRnsMessageCallback _arg0;
          _arg0 = IRnsMessageCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterMessageObserver(_arg0);
          break;
        }
        case TRANSACTION_registerDeliveryStatusObserver:
        {
          IRnsDeliveryStatusCallback _arg0;
          _arg0 = IRnsDeliveryStatusCallback.Stub.asInterface(data.readStrongBinder());
          this.registerDeliveryStatusObserver(_arg0);
          break;
        }
        case TRANSACTION_unregisterDeliveryStatusObserver:
        {
          IRnsDeliveryStatusCallback _arg0;
          _arg0 = IRnsDeliveryStatusCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterDeliveryStatusObserver(_arg0);
          break;
        }
        case TRANSACTION_getLxmfIdentity:
        {
          IRnsResultCallback _arg0;
          _arg0 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.getLxmfIdentity(_arg0);
          break;
        }
        case TRANSACTION_getLxmfDestination:
        {
          IRnsResultCallback _arg0;
          _arg0 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.getLxmfDestination(_arg0);
          break;
        }
        case TRANSACTION_setOutboundPropagationNode:
        {
          byte[] _arg0;
          // createByteArray returns null when Proxy wrote a null array, and no length check on the
          // hash happens at this layer.
          _arg0 = data.createByteArray();
          IRnsResultCallback _arg1;
          _arg1 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.setOutboundPropagationNode(_arg0, _arg1);
          break;
        }
        case TRANSACTION_getOutboundPropagationNode:
        {
          IRnsStringCallback _arg0;
          // The outbound node comes back through an IRnsStringCallback rather than the
          // IRnsResultCallback used by most other calls.
          _arg0 = IRnsStringCallback.Stub.asInterface(data.readStrongBinder());
          this.getOutboundPropagationNode(_arg0);
          break;
        }
        case TRANSACTION_requestMessagesFromPropagationNode:
        {
          byte[] _arg0;
          _arg0 = data.createByteArray();
          int _arg1;
          // maxMessages is passed on exactly as received; zero, negative and very large values are
          // not checked in this file.
          _arg1 = data.readInt();
          IRnsResultCallback _arg2;
          _arg2 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.requestMessagesFromPropagationNode(_arg0, _arg1, _arg2);
          break;
        }
        case TRANSACTION_getPropagationState:
        {
          IRnsResultCallback _arg0;
          _arg0 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.getPropagationState(_arg0);
          break;
        }
        case TRANSACTION_cancelMessageSync:
        {
          IRnsResultCallback _arg0;
          _arg0 = IRnsResultCallback.Stub.asInterface(data.readStrongBinder());
          this.cancelMessageSync(_arg0);
          break;
        }
        case TRANSACTION_registerPropagationStateObserver:
        {
          IRnsPropagationStateCallback _arg0;
          _arg0 = IRnsPropagationStateCallback.Stub.asInterface(data.readStrongBinder());
          // Register and unregister for each observer kind read the same callback type, so the
          // implementation receives the client's callback binder for both halves of the pair.
          this.registerPropagationStateObserver(_arg0);
          break;
        }
        case TRANSACTION_unregisterPropagationStateObserver:
        {
          IRnsPropagationStateCallback _arg0;
          _arg0 = IRnsPropagationStateCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterPropagationStateObserver(_arg0);
          break;
        }
        case TRANSACTION_setConversationActive:
        {
          boolean _arg0;
          // Same int encoding as the other flags: 0 reads as false, anything else as true.
          _arg0 = (0!=data.readInt());
          this.setConversationActive(_arg0);
          break;
        }
        case TRANSACTION_setIncomingMessageSizeLimit:
        {
          int _arg0;
          // limitKb is forwarded as received, with no unit conversion or bounds check in this
          // layer.
          _arg0 = data.readInt();
          this.setIncomingMessageSizeLimit(_arg0);
          break;
        }
        default:
        {
          // Codes this interface does not define go to Binder's own handler, which serves system
          // codes and reports unknown ones as unhandled.
          return super.onTransact(code, data, reply, flags);
        }
      }
      // Each handled call ends here with true and leaves reply empty. This matches the one-way
      // calls, which pass no reply Parcel.
      return true;
    }
    /**
     * Client side of the contract. Each method writes the interface token, then its arguments in
     * the Stub's read order, then sends a single transaction.
     */
    public static class Proxy implements IRnsLxmf
    {
      /**
       * The remote binder is the Proxy's only state. Nothing is cached, so each getter call asks
       * the service again.
       */
      private android.os.IBinder mRemote;
      public Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override
      public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        // Returns the same descriptor the Stub checks, whatever mRemote actually implements.
        return DESCRIPTOR;
      }
      @Override public void sendLxmfMessage(byte[] destHash, String content, IdentityData identityData, android.os.ParcelFileDescriptor fileFd, IRnsResultCallback resultCallback) throws android.os.RemoteException
      {
        // Parcels come from a pool. The finally block returns this one even when transact throws,
        // for example a RemoteException when the service process has gone.
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(destHash);
          _data.writeString(content);
          ParcelHelper.writeTypedObject(_data, identityData);
          ParcelHelper.writeTypedObject(_data, fileFd);
          _data.writeStrongInterface(resultCallback);
          // FLAG_ONEWAY with a null reply makes transact return without waiting for the service to
          // run the method. Success or failure is therefore reported only through resultCallback.
          mRemote.transact(Stub.TRANSACTION_sendLxmfMessage, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void sendLxmfMessageWithMethod(byte[] destHash, String content, IdentityData identityData, DeliveryMethod deliveryMethod, boolean tryPropFallback, android.os.ParcelFileDescriptor imageFd, String imageFormat, String fileAttachmentsData, LocationTag locationTag, android.os.Bundle messageFields, IRnsResultCallback resultCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(destHash);
          _data.writeString(content);
          ParcelHelper.writeTypedObject(_data, identityData);
          ParcelHelper.writeTypedObject(_data, deliveryMethod);
          // Booleans go out as 1 or 0 because the Stub reads this slot as an int.
          _data.writeInt(((tryPropFallback)?(1):(0)));
          // Only the descriptor is written; the service reads the image data from it.
          ParcelHelper.writeTypedObject(_data, imageFd);
          _data.writeString(imageFormat);
          _data.writeString(fileAttachmentsData);
          ParcelHelper.writeTypedObject(_data, locationTag);
          ParcelHelper.writeTypedObject(_data, messageFields);
          _data.writeStrongInterface(resultCallback);
          // This call has the most arguments in the interface. Each write here lines up
          // one-for-one with a read in the Stub case for TRANSACTION_sendLxmfMessageWithMethod.
          mRemote.transact(Stub.TRANSACTION_sendLxmfMessageWithMethod, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void sendReaction(byte[] destHash, String targetMessageId, String emoji, IdentityData identityData, IRnsResultCallback resultCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(destHash);
          // Message id first, emoji second, matching the Stub's two readString calls.
          _data.writeString(targetMessageId);
          _data.writeString(emoji);
          ParcelHelper.writeTypedObject(_data, identityData);
          _data.writeStrongInterface(resultCallback);
          mRemote.transact(Stub.TRANSACTION_sendReaction, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /** Register a callback fired when a new LXMF message arrives. */
      @Override public void registerMessageObserver(IRnsMessageCallback messageCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(messageCallback);
          // One-way transactions from one process to the same binder are delivered in the order
          // sent. So a message sent after this registration call is handled after the observer is
          // registered.
          mRemote.transact(Stub.TRANSACTION_registerMessageObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /** Unregister a message observer. */
      @Override public void unregisterMessageObserver(IRnsMessageCallback messageCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(messageCallback);
          mRemote.transact(Stub.TRANSACTION_unregisterMessageObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /** Register a callback fired when a message's delivery status changes. */
      @Override public void registerDeliveryStatusObserver(IRnsDeliveryStatusCallback deliveryStatusCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(deliveryStatusCallback);
          mRemote.transact(Stub.TRANSACTION_registerDeliveryStatusObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /** Unregister a delivery status observer. */
      @Override public void unregisterDeliveryStatusObserver(IRnsDeliveryStatusCallback deliveryStatusCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(deliveryStatusCallback);
          mRemote.transact(Stub.TRANSACTION_unregisterDeliveryStatusObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /** Get this node's LXMF identity. */
      @Override public void getLxmfIdentity(IRnsResultCallback resultCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(resultCallback);
          // The identity is not this call's return value; with a one-way transaction it can only
          // reach the caller through resultCallback.
          mRemote.transact(Stub.TRANSACTION_getLxmfIdentity, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      /** Get this node's LXMF destination. */
      @Override public void getLxmfDestination(IRnsResultCallback resultCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(resultCallback);
          mRemote.transact(Stub.TRANSACTION_getLxmfDestination, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void setOutboundPropagationNode(byte[] destHash, IRnsResultCallback resultCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(destHash);
          _data.writeStrongInterface(resultCallback);
          mRemote.transact(Stub.TRANSACTION_setOutboundPropagationNode, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void getOutboundPropagationNode(IRnsStringCallback stringCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(stringCallback);
          mRemote.transact(Stub.TRANSACTION_getOutboundPropagationNode, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void requestMessagesFromPropagationNode(byte[] identityPrivateKey, int maxMessages, IRnsResultCallback resultCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Key bytes, then the count, then the callback: the Stub case reads them in this order.
          _data.writeByteArray(identityPrivateKey);
          _data.writeInt(maxMessages);
          _data.writeStrongInterface(resultCallback);
          mRemote.transact(Stub.TRANSACTION_requestMessagesFromPropagationNode, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void getPropagationState(IRnsResultCallback resultCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(resultCallback);
          mRemote.transact(Stub.TRANSACTION_getPropagationState, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void cancelMessageSync(IRnsResultCallback resultCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(resultCallback);
          mRemote.transact(Stub.TRANSACTION_cancelMessageSync, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void registerPropagationStateObserver(IRnsPropagationStateCallback propagationStateCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(propagationStateCallback);
          mRemote.transact(Stub.TRANSACTION_registerPropagationStateObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void unregisterPropagationStateObserver(IRnsPropagationStateCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          mRemote.transact(Stub.TRANSACTION_unregisterPropagationStateObserver, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void setConversationActive(boolean active) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The flag is encoded as 1 or 0, read back by the Stub as a non-zero test.
          _data.writeInt(((active)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_setConversationActive, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void setIncomingMessageSizeLimit(int limitKb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // limitKb goes out as a raw int with no checks.
          _data.writeInt(limitKb);
          mRemote.transact(Stub.TRANSACTION_setIncomingMessageSizeLimit, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
    }
    /**
     * Each code is FIRST_CALL_TRANSACTION plus the method's index. With FIRST_CALL_TRANSACTION
     * equal to 1, sendLxmfMessage is 1 and setIncomingMessageSizeLimit is 18. Proxy and Stub must
     * agree on every number, and a new method needs the next unused offset.
     */
    static final int TRANSACTION_sendLxmfMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_sendLxmfMessageWithMethod = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_sendReaction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_registerMessageObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_unregisterMessageObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_registerDeliveryStatusObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_unregisterDeliveryStatusObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_getLxmfIdentity = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_getLxmfDestination = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_setOutboundPropagationNode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_getOutboundPropagationNode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_requestMessagesFromPropagationNode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_getPropagationState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_cancelMessageSync = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_registerPropagationStateObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_unregisterPropagationStateObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_setConversationActive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_setIncomingMessageSizeLimit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
  }
  /**
   * Interface token written first by every Proxy call and checked by Stub.onTransact. It is also
   * the string INTERFACE_TRANSACTION returns and the key attachInterface registers.
   */
  public static final java.lang.String DESCRIPTOR = "network.columba.app.rns.ipc.IRnsLxmf";
  /**
   * All methods return void and throw RemoteException when the Binder call cannot be delivered.
   * Where an answer is expected, they take a callback instead.
   */
  public void sendLxmfMessage(byte[] destHash, String content, IdentityData identityData, android.os.ParcelFileDescriptor fileFd, IRnsResultCallback resultCallback) throws android.os.RemoteException;
  public void sendLxmfMessageWithMethod(byte[] destHash, String content, IdentityData identityData, DeliveryMethod deliveryMethod, boolean tryPropFallback, android.os.ParcelFileDescriptor imageFd, String imageFormat, String fileAttachmentsData, LocationTag locationTag, android.os.Bundle messageFields, IRnsResultCallback resultCallback) throws android.os.RemoteException;
  public void sendReaction(byte[] destHash, String targetMessageId, String emoji, IdentityData identityData, IRnsResultCallback resultCallback) throws android.os.RemoteException;
  /** Register a callback fired when a new LXMF message arrives. */
  public void registerMessageObserver(IRnsMessageCallback messageCallback) throws android.os.RemoteException;
  /** Unregister a message observer. */
  public void unregisterMessageObserver(IRnsMessageCallback messageCallback) throws android.os.RemoteException;
  /** Register a callback fired when a message's delivery status changes. */
  public void registerDeliveryStatusObserver(IRnsDeliveryStatusCallback deliveryStatusCallback) throws android.os.RemoteException;
  /** Unregister a delivery status observer. */
  public void unregisterDeliveryStatusObserver(IRnsDeliveryStatusCallback deliveryStatusCallback) throws android.os.RemoteException;
  /** Get this node's LXMF identity. */
  public void getLxmfIdentity(IRnsResultCallback resultCallback) throws android.os.RemoteException;
  /** Get this node's LXMF destination. */
  public void getLxmfDestination(IRnsResultCallback resultCallback) throws android.os.RemoteException;
  /**
   * destHash picks the node, and the outcome of the change is reported only through
   * resultCallback.
   */
  public void setOutboundPropagationNode(byte[] destHash, IRnsResultCallback resultCallback) throws android.os.RemoteException;
  public void getOutboundPropagationNode(IRnsStringCallback stringCallback) throws android.os.RemoteException;
  /**
   * Carries key bytes, a count and a callback; neither side in this file validates the count.
   */
  public void requestMessagesFromPropagationNode(byte[] identityPrivateKey, int maxMessages, IRnsResultCallback resultCallback) throws android.os.RemoteException;
  public void getPropagationState(IRnsResultCallback resultCallback) throws android.os.RemoteException;
  public void cancelMessageSync(IRnsResultCallback resultCallback) throws android.os.RemoteException;
  public void registerPropagationStateObserver(IRnsPropagationStateCallback propagationStateCallback) throws android.os.RemoteException;
  public void unregisterPropagationStateObserver(IRnsPropagationStateCallback callback) throws android.os.RemoteException;
  /**
   * Takes no callback, so the caller gets no confirmation that the flag was applied.
   */
  public void setConversationActive(boolean active) throws android.os.RemoteException;
  /**
   * Likewise has no callback, so the caller learns nothing about whether the limit was accepted.
   */
  public void setIncomingMessageSizeLimit(int limitKb) throws android.os.RemoteException;
}
