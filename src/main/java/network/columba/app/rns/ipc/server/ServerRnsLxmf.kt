/*
 * Serves the LXMF binder interface in two directions. Most requests go through the
 * CoroutineScope.answer extension: they launch a coroutine on scope and reply through the caller's
 * callback. Three collectors started in init forward incoming messages, delivery status events and
 * propagation states from impl to every observer in the matching RemoteCallbackList. The register
 * and unregister calls edit those lists directly on the binder thread.
 */
package network.columba.app.rns.ipc.server

import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.RemoteCallbackList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import network.columba.app.rns.ipc.IRnsLxmf
import network.columba.app.rns.ipc.callback.IRnsDeliveryStatusCallback
import network.columba.app.rns.ipc.callback.IRnsMessageCallback
import network.columba.app.rns.ipc.callback.IRnsPropagationStateCallback
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.callback.IRnsStringCallback
import unnamed.BridgeSuspendLambda
import unnamed.ChatMessage
import unnamed.CoroutineLauncher
import unnamed.DeliveryMethod
import unnamed.IdentityData
import unnamed.LocationTag
import unnamed.LxmfApi
import unnamed.ServiceCallbackLambda
import unnamed.SwitchLambda
import unnamed.sendMessageCoroutine2

/**
 * Binder side of IRnsLxmf. Calls run on [scope] and answer through their callback; incoming
 * messages, delivery events and propagation states of [impl] go to their observers.
 */
class ServerRnsLxmf(
    @JvmField val impl: LxmfApi,
    private val scope: CoroutineScope,
) : IRnsLxmf.Stub() {
    /**
     * The lists are declared above init so that they already exist when the collectors launched
     * there use them. RemoteCallbackList keys each entry by the callback's binder, so registering
     * one callback twice leaves a single entry. It also drops a client whose process dies.
     */
    private val messageObservers = RemoteCallbackList<IRnsMessageCallback>()
    private val deliveryObservers = RemoteCallbackList<IRnsDeliveryStatusCallback>()
    private val propagationObservers = RemoteCallbackList<IRnsPropagationStateCallback>()

    init {
        // Each message goes to every observer through the dispatch lambda (SwitchLambda 12).
        val dispatch = SwitchLambda(12, this)
        // Each collector runs for as long as scope does. An item that arrives while its list is
        // empty reaches no observer and is not delivered to observers registered later.
        scope.launch { impl.incomingMessages.collect { message -> messageObservers.broadcast { dispatch.invoke(it, message) } } }
        scope.launch { impl.deliveryStatus.collect { event -> deliveryObservers.broadcast { it.onDeliveryStatus(event) } } }
        scope.launch { impl.propagationState.collect { state -> propagationObservers.broadcast { it.onPropagationState(state) } } }
    }

    override fun sendLxmfMessage(
        destHash: ByteArray,
        content: String,
        identityData: IdentityData,
        fileFd: ParcelFileDescriptor,
        resultCallback: IRnsResultCallback,
    ) {
        scope.launch { ServiceCallbackLambda(resultCallback, this@ServerRnsLxmf, destHash, content, identityData, fileFd).invoke(this) }
    }

    override fun sendLxmfMessageWithMethod(
        destHash: ByteArray,
        content: String,
        identityData: IdentityData,
        deliveryMethod: DeliveryMethod,
        tryPropFallback: Boolean,
        imageFd: ParcelFileDescriptor,
        imageFormat: String,
        fileAttachmentsData: String,
        locationTag: LocationTag,
        messageFields: Bundle?,
        resultCallback: IRnsResultCallback,
    ) {
        scope.launch {
            // imageFd moves to the end, after messageFields, to match the parameter order of
            // sendMessageCoroutine2 rather than its place in the binder signature.
            sendMessageCoroutine2(
                resultCallback, this@ServerRnsLxmf, destHash, content, identityData, deliveryMethod, tryPropFallback,
                imageFormat, fileAttachmentsData, locationTag, messageFields, imageFd,
            )
        }
    }

    override fun sendReaction(
        destHash: ByteArray,
        targetMessageId: String,
        emoji: String,
        identityData: IdentityData,
        resultCallback: IRnsResultCallback,
    ) = scope.answer(resultCallback) {
        // getOrThrow turns a failed Result into an exception, and answer reports that exception
        // through onError.
        val receipt = impl.sendReaction(destHash, targetMessageId, emoji, identityData).getOrThrow()
        // The receipt is stored under the key "receipt", and the client must read that same key.
        Bundle().apply { putParcelable("receipt", receipt) }
    }

    override fun registerMessageObserver(messageCallback: IRnsMessageCallback) {
        messageObservers.register(messageCallback)
    }

    override fun unregisterMessageObserver(messageCallback: IRnsMessageCallback) {
        messageObservers.unregister(messageCallback)
    }

    override fun registerDeliveryStatusObserver(deliveryStatusCallback: IRnsDeliveryStatusCallback) {
        deliveryObservers.register(deliveryStatusCallback)
    }

    override fun unregisterDeliveryStatusObserver(deliveryStatusCallback: IRnsDeliveryStatusCallback) {
        deliveryObservers.unregister(deliveryStatusCallback)
    }

    override fun getLxmfIdentity(resultCallback: IRnsResultCallback) = scope.answer(resultCallback) {
        Bundle().apply { putParcelable("identity", impl.getLxmfIdentity().getOrThrow()) }
    }

    /**
     * impl already returns a Bundle, which goes to onSuccess unchanged.
     */
    override fun getLxmfDestination(resultCallback: IRnsResultCallback) = scope.answer(resultCallback) { impl.getLxmfDestination() }

    override fun setOutboundPropagationNode(destHash: ByteArray?, resultCallback: IRnsResultCallback) =
        scope.answer(resultCallback) {
            impl.setOutboundPropagationNode(destHash)
            // This call returns no value, so the shared empty Bundle.EMPTY serves as the success
            // answer.
            Bundle.EMPTY
        }

    override fun getOutboundPropagationNode(stringCallback: IRnsStringCallback) {
        // Uses kind 5 of BridgeSuspendLambda, the same class that ServerRnsCore uses with kinds 2
        // to 4.
        CoroutineLauncher.launch(scope, null, null, BridgeSuspendLambda(stringCallback, null, this, 5), 3)
    }

    override fun requestMessagesFromPropagationNode(
        identityPrivateKey: ByteArray?,
        maxMessages: Int,
        resultCallback: IRnsResultCallback,
    ) = scope.answer(resultCallback) {
        val state = impl.requestMessagesFromPropagationNode(identityPrivateKey, maxMessages).getOrThrow()
        Bundle().apply { putParcelable("state", state) }
    }

    override fun getPropagationState(resultCallback: IRnsResultCallback) = scope.answer(resultCallback) {
        // first() suspends until propagationState yields a value, then stops collecting. If the
        // flow ends with no value, first() throws NoSuchElementException, and answer reports it
        // through onError.
        Bundle().apply { putParcelable("state", impl.propagationState.first()) }
    }

    override fun cancelMessageSync(resultCallback: IRnsResultCallback) = scope.answer(resultCallback) {
        impl.cancelMessageSync()
        Bundle.EMPTY
    }

    override fun registerPropagationStateObserver(propagationStateCallback: IRnsPropagationStateCallback) {
        propagationObservers.register(propagationStateCallback)
    }

    override fun unregisterPropagationStateObserver(callback: IRnsPropagationStateCallback) {
        // Unregistering a callback that was never registered changes nothing.
        propagationObservers.unregister(callback)
    }

    /**
     * These two methods run on the binder thread that delivered the call rather than on scope, and
     * they answer through no callback.
     */
    override fun setConversationActive(active: Boolean) = impl.setConversationActive(active)

    override fun setIncomingMessageSizeLimit(limitKb: Int) = impl.setIncomingMessageSizeLimit(limitKb)

    companion object {
        /** Hands one incoming message to one observer. */
        @JvmStatic
        fun dispatchMessage(server: ServerRnsLxmf, callback: IRnsMessageCallback, message: ChatMessage) {
            callback.onMessage(message)
        }
    }
}
