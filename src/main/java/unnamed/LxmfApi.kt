package unnamed

import android.os.Bundle
import android.os.Parcelable
import kotlinx.coroutines.flow.Flow
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity

/**
 * LXMF messaging; answered locally by the protocol and remotely by LxmfClient. A sent message
 * gives a receipt that crosses the Binder as a parcel.
 */
interface LxmfApi {
    val incomingMessages: Flow<ChatMessage>
    val deliveryStatus: Flow<DeliveryEvent>
    val propagationState: Flow<PropagationState>

    suspend fun sendMessage(
        destinationHash: ByteArray,
        content: String,
        identity: IdentityData,
        imageData: ByteArray?,
        imageFormat: String?,
        fileAttachments: List<Pair<String, ByteArray>>?,
    ): Result<Parcelable>

    suspend fun sendMessage(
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
    ): Result<Parcelable>

    suspend fun sendReaction(destinationHash: ByteArray, targetMessageId: String, emoji: String, identity: IdentityData): Result<Parcelable>

    suspend fun getLxmfIdentity(): Result<IdentityData>

    suspend fun getLxmfDestination(): Bundle

    suspend fun setOutboundPropagationNode(destinationHash: ByteArray?)

    suspend fun getOutboundPropagationNode(): Result<String?>

    suspend fun requestMessagesFromPropagationNode(identityPrivateKey: ByteArray?, maxMessages: Int): Result<PropagationState>

    suspend fun cancelMessageSync()

    fun setConversationActive(active: Boolean)

    fun setIncomingMessageSizeLimit(limitKb: Int)

    /** This node's identity as the stack's Identity, rebuilt from its public key. */
    suspend fun getIdentity(): Result<Identity> = getLxmfIdentity().map { Identity.fromPublicKey(it.publicKey) }

    /** This node's LXMF delivery destination, as the stack names it for that identity. */
    suspend fun getDestination(): Result<Destination> =
        getIdentity().map { Destination.create(it, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery") }
}
