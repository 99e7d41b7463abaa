/*
 * Implements LxmfApi over the backend's IRnsLxmf Binder interface. Incoming messages, delivery
 * status and propagation state are callbackFlows that hand a callback stub to observe, shared in
 * scope so that all collectors share one registration. Each request passes a result callback to
 * the remote call and suspends in awaitBundle or awaitString, then decodes the Bundle; most are
 * wrapped in runCatching so failures come back as Result.failure.
 */
package unnamed

import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import network.columba.app.rns.ipc.IRnsLxmf
import network.columba.app.rns.ipc.callback.IRnsDeliveryStatusCallback
import network.columba.app.rns.ipc.callback.IRnsMessageCallback
import network.columba.app.rns.ipc.callback.IRnsPropagationStateCallback

/**
 * LxmfApi in the UI process, over the backend's IRnsLxmf. A message's image and files go to the
 * backend as a file descriptor: written to a file under [storageDir], opened, then the file is
 * deleted, so only the open descriptor keeps the data.
 */
class LxmfClient(
    val remote: IRnsLxmf,
    private val scope: CoroutineScope,
    private val storageDir: File,
) : LxmfApi {
    /**
     * WhileSubscribed starts the callbackFlow with the first collector and cancels it after the
     * last one leaves; there is no replay, so a late collector misses earlier messages.
     */
    override val incomingMessages: Flow<ChatMessage> =
        callbackFlow {
            val callback = object : IRnsMessageCallback.Stub() {
                override fun onMessage(message: ChatMessage) {
                    // trySend does not suspend, so the Binder thread delivering the message is
                    // never blocked.
                    trySend(message)
                }
            }
            // The same callback object goes with both the register and the unregister reference.
            observe(callback, remote::registerMessageObserver, remote::unregisterMessageObserver)
        }.shareIn(scope, SharingStarted.WhileSubscribed())

    override val deliveryStatus: Flow<DeliveryEvent> =
        callbackFlow {
            val callback = object : IRnsDeliveryStatusCallback.Stub() {
                override fun onDeliveryStatus(event: DeliveryEvent) {
                    trySend(event)
                }
            }
            observe(callback, remote::registerDeliveryStatusObserver, remote::unregisterDeliveryStatusObserver)
        }.shareIn(scope, SharingStarted.WhileSubscribed())

    /**
     * Unlike the other two flows, replay = 1 gives a new collector the latest state at once.
     */
    override val propagationState: Flow<PropagationState> =
        callbackFlow {
            val callback = object : IRnsPropagationStateCallback.Stub() {
                override fun onPropagationState(state: PropagationState) {
                    trySend(state)
                }
            }
            observe(callback, remote::registerPropagationStateObserver, remote::unregisterPropagationStateObserver)
        }.shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)

    override suspend fun sendMessage(
        destinationHash: ByteArray,
        content: String,
        identity: IdentityData,
        imageData: ByteArray?,
        imageFormat: String?,
        fileAttachments: List<Pair<String, ByteArray>>?,
    ): Result<Parcelable> = runCatching {
        // orEmpty turns null attachments into an empty list; use closes the descriptor once the
        // call returns or throws.
        payloadDescriptor(DescriptorPayload(imageData, imageFormat, fileAttachments.orEmpty())).use { payload ->
            awaitBundle { remote.sendLxmfMessage(destinationHash, content, identity, payload, it) }.receipt()
        }
    }

    override suspend fun sendMessage(
        destinationHash: ByteArray,
        content: String,
        identity: IdentityData,
        deliveryMethod: DeliveryMethod,
        tryPropagationOnFail: Boolean,
        imageData: ByteArray?,
        imageFormat: String?,
        fileAttachments: List<Pair<String, ByteArray>>?,
        imageFormatName: String,
        fileAttachmentsData: String,
        locationTag: LocationTag,
        fields: Map<Int, Any>?,
    ): Result<Parcelable> = runCatching {
        payloadDescriptor(DescriptorPayload(imageData, imageFormat, fileAttachments.orEmpty())).use { payload ->
            // Field ids cross as decimal keys, which the backend parses back.
            val fieldBundle = fields?.let { map -> BundleUtils.fromMap(map.mapKeys { it.key.toString() }) }
            // The remote call gets the result callback as its last argument.
            awaitBundle {
                remote.sendLxmfMessageWithMethod(
                    destinationHash, content, identity, deliveryMethod, tryPropagationOnFail, payload,
                    imageFormatName, fileAttachmentsData, locationTag, fieldBundle, it,
                )
            }.receipt()
        }
    }

    override suspend fun sendReaction(
        destinationHash: ByteArray,
        targetMessageId: String,
        emoji: String,
        identity: IdentityData,
    ): Result<Parcelable> = runCatching {
        awaitBundle { remote.sendReaction(destinationHash, targetMessageId, emoji, identity, it) }.receipt()
    }

    override suspend fun getLxmfIdentity(): Result<IdentityData> = runCatching { awaitBundle { remote.getLxmfIdentity(it) }.identity() }

    /**
     * Not wrapped in runCatching, so a failure is thrown to the caller.
     */
    override suspend fun getLxmfDestination(): Bundle = awaitBundle { remote.getLxmfDestination(it) }

    /**
     * The returned Bundle is dropped; the call only waits for the backend to finish.
     */
    override suspend fun setOutboundPropagationNode(destinationHash: ByteArray?) {
        awaitBundle { remote.setOutboundPropagationNode(destinationHash, it) }
    }

    override suspend fun getOutboundPropagationNode(): Result<String?> =
        runCatching { awaitString { remote.getOutboundPropagationNode(it) } }

    @Suppress("DEPRECATION")
    override suspend fun requestMessagesFromPropagationNode(identityPrivateKey: ByteArray?, maxMessages: Int): Result<PropagationState> =
        runCatching {
            // getParcelable(String) is deprecated from API 33, hence the suppression; a missing
            // "state" fails the !!, which runCatching turns into a failure.
            awaitBundle { remote.requestMessagesFromPropagationNode(identityPrivateKey, maxMessages, it) }
                .getParcelable<PropagationState>("state")!!
        }

    override suspend fun cancelMessageSync() {
        awaitBundle { remote.cancelMessageSync(it) }
    }

    /**
     * A direct Binder call on the caller's thread, not suspended.
     */
    override fun setConversationActive(active: Boolean) = remote.setConversationActive(active)

    override fun setIncomingMessageSizeLimit(limitKb: Int) = remote.setIncomingMessageSizeLimit(limitKb)

    private suspend fun payloadDescriptor(payload: DescriptorPayload): ParcelFileDescriptor =
        withContext(Dispatchers.IO) {
            // Creates the directory if it is missing, so createTempFile does not fail on a first
            // send.
            storageDir.mkdirs()
            // createTempFile picks a unique name, so payloads of concurrent sends do not collide.
            val file = File.createTempFile("payload", ".bin", storageDir)
            try {
                file.outputStream().use { payload.writeTo(it) }
                // Opened before the finally block runs, so the descriptor still reads the data
                // after the file's name is removed.
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            } finally {
                // Runs even when writing or opening throws, so no temporary file is left; the
                // exception still reaches runCatching.
                file.delete()
            }
        }
}

/** The client is made once the binding is up, so waiting for the connection gives the client. */
@Suppress("RedundantSuspendModifier")
suspend fun LxmfClient.awaitConnection(): LxmfClient = this

/** The backend's message router, which takes the incoming size limit. */
fun LxmfClient.router(): IRnsLxmf = remote
