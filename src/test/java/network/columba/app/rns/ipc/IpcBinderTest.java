/*
 * Two Robolectric tests check that IRnsLxmf calls and their callback replies survive parceling in
 * both directions. Each test wraps a ServerLxmf and a ResultRecorder in forwarding binders, so
 * Stub.asInterface returns Proxies for both. The server answers into the recorder inside the call.
 * The assertions read the recorder right after the call, so they need the reply to have arrived by
 * then. One test checks the reaction text in onSuccess; the other checks the onError message.
 */
package network.columba.app.rns.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import network.columba.app.rns.ipc.callback.IRnsDeliveryStatusCallback;
import network.columba.app.rns.ipc.callback.IRnsMessageCallback;
import network.columba.app.rns.ipc.callback.IRnsPropagationStateCallback;
import network.columba.app.rns.ipc.callback.IRnsResultCallback;
import network.columba.app.rns.ipc.callback.IRnsStringCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DeliveryMethod;
import unnamed.IdentityData;
import unnamed.LocationTag;
import unnamed.RnsError;

/**
 * Carries IRnsLxmf calls through their Proxy into a Stub and the answers back through a callback
 * Proxy, so every argument and result is written to a Parcel and read back on the other side.
 */
@RunWith(RobolectricTestRunner.class)
public class IpcBinderTest {

    @Test
    public void reactionReachesTheStubAndItsResultComesBackThroughOnSuccess() throws RemoteException {
        ResultRecorder recorder = new ResultRecorder();
        IRnsLxmf lxmf = IRnsLxmf.Stub.asInterface(remote(new ServerLxmf()));
        // The wrapper binder has no attached local interface, so asInterface cannot return the
        // Stub itself and must return a Proxy that parcels each call.
        assertTrue(lxmf instanceof IRnsLxmf.Stub.Proxy);

        // Its destination hash is the two bytes 0x0a and 0x0b, which the server's hex turns into
        // "0a0b" in the expected text.
        IdentityData identity = new IdentityData(new byte[] {0x0a, 0x0b}, new byte[] {1}, null);
        // The recorder also goes through remote(), so the reply crosses a Parcel on its way back.
        lxmf.sendReaction(new byte[] {7}, "msg-1", "+1", identity, IRnsResultCallback.Stub.asInterface(remote(recorder)));

        // Traced: targetMessageId "msg-1", emoji "+1", identity hash {0x0a, 0x0b} gives "0a0b",
        // destHash {7} gives "07".
        assertEquals("msg-1 +1 from 0a0b to 07", recorder.result.getString("reaction"));
        assertNull(recorder.error);
    }

    @Test
    public void failureComesBackThroughOnErrorWithItsMessage() throws RemoteException {
        ResultRecorder recorder = new ResultRecorder();
        IRnsLxmf lxmf = IRnsLxmf.Stub.asInterface(remote(new ServerLxmf()));

        lxmf.getLxmfIdentity(IRnsResultCallback.Stub.asInterface(remote(recorder)));

        // The RnsError's message must survive the trip through the callback Proxy.
        assertEquals("No identity loaded", recorder.error.message);
        // onSuccess was never called, so result keeps its null default.
        assertNull(recorder.result);
    }

    /** A binder in front of the object that hides its local interface, as in another process. */
    private static IBinder remote(final Binder target) {
        // No attachInterface is called on this binder, so queryLocalInterface finds nothing and
        // callers get a Proxy.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // The target's onTransact reads the Parcel and calls the matching method; its
                // boolean result says whether the transaction code was handled.
                return target.transact(code, data, reply, flags);
            }
        };
    }

    /**
     * Keeps the last value from each callback; whichever callback is not called leaves its field
     * null.
     */
    private static final class ResultRecorder extends IRnsResultCallback.Stub {
        Bundle result;
        RnsError error;

        @Override
        public void onSuccess(Bundle result) {
            this.result = result;
        }

        @Override
        public void onError(RnsError error) {
            this.error = error;
        }
    }

    /** Answers a reaction from the values it received, and has no identity to give. */
    private static final class ServerLxmf extends IRnsLxmf.Stub {
        @Override
        public void sendReaction(byte[] destHash, String targetMessageId, String emoji, IdentityData identityData, IRnsResultCallback resultCallback) throws RemoteException {
            Bundle result = new Bundle();
            // Builds the reply only from received values, so a field lost in parceling shows up as
            // a wrong string.
            result.putString("reaction", targetMessageId + " " + emoji + " from " + hex(identityData.destinationHash) + " to " + hex(destHash));
            resultCallback.onSuccess(result);
        }

        @Override
        public void getLxmfIdentity(IRnsResultCallback resultCallback) throws RemoteException {
            // Always reports failure, giving the second test an error to carry back.
            resultCallback.onError(new RnsError("No identity loaded"));
        }

        private static String hex(byte[] bytes) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // A Byte argument to %02x is printed unsigned and zero-padded, so 7 gives "07" and
                // -1 gives "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }

        // The calls these tests do not make.
        @Override public void sendLxmfMessage(byte[] destHash, String content, IdentityData identityData, ParcelFileDescriptor fileFd, IRnsResultCallback resultCallback) {}
        @Override public void sendLxmfMessageWithMethod(byte[] destHash, String content, IdentityData identityData, DeliveryMethod deliveryMethod, boolean tryPropFallback, ParcelFileDescriptor imageFd, String imageFormat, String fileAttachmentsData, LocationTag locationTag, Bundle messageFields, IRnsResultCallback resultCallback) {}
        @Override public void registerMessageObserver(IRnsMessageCallback messageCallback) {}
        @Override public void unregisterMessageObserver(IRnsMessageCallback messageCallback) {}
        @Override public void registerDeliveryStatusObserver(IRnsDeliveryStatusCallback deliveryStatusCallback) {}
        @Override public void unregisterDeliveryStatusObserver(IRnsDeliveryStatusCallback deliveryStatusCallback) {}
        @Override public void getLxmfDestination(IRnsResultCallback resultCallback) {}
        @Override public void setOutboundPropagationNode(byte[] destHash, IRnsResultCallback resultCallback) {}
        @Override public void getOutboundPropagationNode(IRnsStringCallback stringCallback) {}
        @Override public void requestMessagesFromPropagationNode(byte[] identityPrivateKey, int maxMessages, IRnsResultCallback resultCallback) {}
        @Override public void getPropagationState(IRnsResultCallback resultCallback) {}
        @Override public void cancelMessageSync(IRnsResultCallback resultCallback) {}
        @Override public void registerPropagationStateObserver(IRnsPropagationStateCallback propagationStateCallback) {}
        @Override public void unregisterPropagationStateObserver(IRnsPropagationStateCallback callback) {}
        @Override public void setConversationActive(boolean active) {}
        @Override public void setIncomingMessageSizeLimit(int limitKb) {}
    }
}
