package unnamed

import android.os.Bundle
import android.os.Parcelable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

// The APIs of a bound backend as the dependency graph hands them out before the binding is up:
// each call waits for the first connection, and each flow follows the current connection.

@OptIn(ExperimentalCoroutinesApi::class)
class DeferredCoreApi(private val source: StateFlow<RnsBackendConnection?>) : CoreApi {
    private suspend fun connected(): RnsBackendConnection = source.filterNotNull().first()

    override val statusFlow: Flow<NetworkStatus> = source.filterNotNull().flatMapLatest { it.forwardedFlow(1) }

    override val compressionPresetFlow: Flow<ImageCompressionPreset?> = source.filterNotNull().flatMapLatest { it.forwardedFlow(2) }

    override suspend fun identity(): Result<IdentityData> = connected().core.identity()

    override suspend fun start(): Result<Unit> = connected().core.start()

    override suspend fun ping(): Result<Unit> = connected().core.ping()

    override suspend fun exportIdentity(argument: String): Result<Unit> = connected().core.exportIdentity(argument)

    override suspend fun submitRequest(argument: String): Result<Unit> = connected().core.submitRequest(argument)

    override suspend fun requestDetails(argument: String): Map<String, Any?> = connected().core.requestDetails(argument)

    override suspend fun recallIdentity(argument: String): Result<IdentityData> = connected().core.recallIdentity(argument)

    override suspend fun setActive(argument: String): Result<Unit> = connected().core.setActive(argument)

    override suspend fun requestPath(destinationHash: String): Result<Unit> = connected().core.requestPath(destinationHash)

    override suspend fun announce(displayName: String?): Result<Unit> = connected().core.announce(displayName)

    override suspend fun registerIdentity(argument: String): Result<Unit> = connected().core.registerIdentity(argument)

    override suspend fun clearTicketCache(argument: String): Result<Unit> = connected().core.clearTicketCache(argument)

    override suspend fun requestBytes(): ByteArray? = connected().core.requestBytes()

    override suspend fun requestStringList(): List<String> = connected().core.requestStringList()

    override suspend fun requestFlag(): Boolean = connected().core.requestFlag()

    override suspend fun sendToTarget(target: TransportTarget, payload: ByteArray): Result<Unit> = connected().core.sendToTarget(target, payload)

    override suspend fun queryBytes(name: String, hash: ByteArray): ByteArray? = connected().core.queryBytes(name, hash)

    override suspend fun queryMap(name: String, hash: ByteArray): Map<String, Any?> = connected().core.queryMap(name, hash)

    override suspend fun performNamed(operation: NamedOperation, name: String): Result<Unit> = connected().core.performNamed(operation, name)

    override suspend fun performWithData(operation: DataOperation, payload: ByteArray): Result<Unit> = connected().core.performWithData(operation, payload)
}

/** Its two settings return at once; they reach the backend once it is bound. */
@OptIn(ExperimentalCoroutinesApi::class)
class DeferredLxmfApi(
    private val source: StateFlow<RnsBackendConnection?>,
    private val scope: CoroutineScope,
) : LxmfApi {
    private suspend fun connected(): RnsBackendConnection = source.filterNotNull().first()

    override val incomingMessages: Flow<ChatMessage> = source.filterNotNull().flatMapLatest { it.forwardedFlow(5) }

    override val deliveryStatus: Flow<DeliveryEvent> = source.filterNotNull().flatMapLatest { it.forwardedFlow(6) }

    override val propagationState: Flow<PropagationState> = source.filterNotNull().flatMapLatest { it.forwardedFlow(7) }

    override suspend fun sendMessage(destinationHash: ByteArray, content: String, identity: IdentityData, imageData: ByteArray?, imageFormat: String?, fileAttachments: List<Pair<String, ByteArray>>?): Result<Parcelable> = connected().lxmf.sendMessage(destinationHash, content, identity, imageData, imageFormat, fileAttachments)

    override suspend fun sendMessage(destinationHash: ByteArray, content: String, identity: IdentityData, deliveryMethod: DeliveryMethod, tryPropagationOnFail: Boolean, imageData: ByteArray?, imageFormat: String?, fileAttachments: List<Pair<String, ByteArray>>?, imageFormatName: String, fileAttachmentsData: String, locationTag: LocationTag, fields: Map<Int, Any>?): Result<Parcelable> = connected().lxmf.sendMessage(destinationHash, content, identity, deliveryMethod, tryPropagationOnFail, imageData, imageFormat, fileAttachments, imageFormatName, fileAttachmentsData, locationTag, fields)

    override suspend fun sendReaction(destinationHash: ByteArray, targetMessageId: String, emoji: String, identity: IdentityData): Result<Parcelable> = connected().lxmf.sendReaction(destinationHash, targetMessageId, emoji, identity)

    override suspend fun getLxmfIdentity(): Result<IdentityData> = connected().lxmf.getLxmfIdentity()

    override suspend fun getLxmfDestination(): Bundle = connected().lxmf.getLxmfDestination()

    override suspend fun setOutboundPropagationNode(destinationHash: ByteArray?) = connected().lxmf.setOutboundPropagationNode(destinationHash)

    override suspend fun getOutboundPropagationNode(): Result<String?> = connected().lxmf.getOutboundPropagationNode()

    override suspend fun requestMessagesFromPropagationNode(identityPrivateKey: ByteArray?, maxMessages: Int): Result<PropagationState> = connected().lxmf.requestMessagesFromPropagationNode(identityPrivateKey, maxMessages)

    override suspend fun cancelMessageSync() = connected().lxmf.cancelMessageSync()

    override fun setConversationActive(active: Boolean) {
        scope.launch { connected().lxmf.setConversationActive(active) }
    }

    override fun setIncomingMessageSizeLimit(limitKb: Int) {
        scope.launch { connected().lxmf.setIncomingMessageSizeLimit(limitKb) }
    }
}

@OptIn(ExperimentalCoroutinesApi::class)
class DeferredTelephonyApi(private val source: StateFlow<RnsBackendConnection?>) : TelephonyApi {
    private suspend fun connected(): RnsBackendConnection = source.filterNotNull().first()

    override val callState: Flow<String?> = source.filterNotNull().flatMapLatest { it.forwardedFlow(11) }

    override val remoteIdentity: Flow<String?> = source.filterNotNull().flatMapLatest { it.forwardedFlow(12) }

    override val isMuted: Flow<Boolean> = source.filterNotNull().flatMapLatest { it.forwardedFlow(13) }

    override val isSpeakerOn: Flow<Boolean> = source.filterNotNull().flatMapLatest { it.forwardedFlow(14) }

    override val isPttMode: Flow<Boolean> = source.filterNotNull().flatMapLatest { it.forwardedFlow(15) }

    override val isPttActive: Flow<Boolean> = source.filterNotNull().flatMapLatest { it.forwardedFlow(16) }

    override suspend fun initiateCall(peerDestinationHash: String, profileId: Int, pttMode: Boolean) = connected().telephony.initiateCall(peerDestinationHash, profileId, pttMode)

    override suspend fun answerCall() = connected().telephony.answerCall()

    override suspend fun hangupCall() = connected().telephony.hangupCall()

    override suspend fun declineCall() = connected().telephony.declineCall()

    override suspend fun setConnecting(destinationHash: String) = connected().telephony.setConnecting(destinationHash)

    override suspend fun setEnded() = connected().telephony.setEnded()

    override suspend fun setCallMuted(muted: Boolean) = connected().telephony.setCallMuted(muted)

    override suspend fun setCallSpeaker(enable: Boolean) = connected().telephony.setCallSpeaker(enable)

    override suspend fun setMutedLocally(muted: Boolean) = connected().telephony.setMutedLocally(muted)

    override suspend fun setSpeakerLocally(speakerOn: Boolean) = connected().telephony.setSpeakerLocally(speakerOn)

    override suspend fun setPttModeLocally(enable: Boolean) = connected().telephony.setPttModeLocally(enable)

    override suspend fun setPttActiveLocally(active: Boolean) = connected().telephony.setPttActiveLocally(active)

    override suspend fun setIncomingEnabled(enable: Boolean) = connected().telephony.setIncomingEnabled(enable)
}

@OptIn(ExperimentalCoroutinesApi::class)
class DeferredTelemetryApi(private val source: StateFlow<RnsBackendConnection?>) : TelemetryApi {
    private suspend fun connected(): RnsBackendConnection = source.filterNotNull().first()

    override suspend fun submitTelemetry(destinationHash: String, payload: TelemetryPayload): Result<Unit> = connected().telemetry.submitTelemetry(destinationHash, payload)

    override val locationTelemetry: Flow<LocationTelemetry> = source.filterNotNull().flatMapLatest { it.forwardedFlow(10) }
}

@OptIn(ExperimentalCoroutinesApi::class)
class DeferredNomadnetApi(private val source: StateFlow<RnsBackendConnection?>) : NomadnetApi {
    private suspend fun connected(): RnsBackendConnection = source.filterNotNull().first()

    override suspend fun requestPage(nodeName: String, pagePath: String, requestData: String, timeout: Float): Result<Parcelable> = connected().nomadnet.requestPage(nodeName, pagePath, requestData, timeout)

    override suspend fun performAction() = connected().nomadnet.performAction()

    override suspend fun requestProgress(): Float = connected().nomadnet.requestProgress()

    override suspend fun requestPath(): String? = connected().nomadnet.requestPath()
}
