package unnamed

/** What a sent message gives back: its LXMF hash, by which delivery events name it. */
class MessageReceipt(
    @JvmField val messageHash: ByteArray,
)

/**
 * Sends the chat's messages through the backend's LXMF API: new messages with their reply and
 * sender info in the fields, and retries of failed ones.
 */
class MessagingService(
    private val rnsLxmf: LxmfApi,
) {
    suspend fun identity(): IdentityData? = rnsLxmf.getLxmfIdentity().getOrNull()

    suspend fun sendLxmfMessage(
        destinationHash: ByteArray,
        content: String,
        sourceIdentity: IdentityData,
        deliveryMethod: DeliveryMethod,
        tryPropagationOnFail: Boolean,
        imageData: ByteArray?,
        imageFormat: String?,
        fileAttachments: List<Pair<String, ByteArray>>?,
        replyToMessageId: String?,
        replyPreview: String?,
        peerInfo: PeerInfo?,
    ): Result<MessageReceipt> =
        // The reply (id and text) and the sender's icon go as their own arguments; the backend
        // puts them in the message's fields.
        rnsLxmf.sendMessage(
            destinationHash, content, sourceIdentity, deliveryMethod, tryPropagationOnFail, imageData, imageFormat,
            fileAttachments, replyToMessageId ?: "", replyPreview ?: "",
            LocationTag(peerInfo?.iconName, peerInfo?.iconColor, null), null,
        ).map { MessageReceipt((it as ReceiptResult).packetHash) }

    /** Sends a stored message again (its files are not resent). */
    suspend fun sendMessage(
        destinationHash: ByteArray,
        content: String,
        @Suppress("UNUSED_PARAMETER") sourceHash: String,
        sourceIdentity: IdentityData,
        deliveryMethod: DeliveryMethod,
        sendImmediately: Boolean,
        @Suppress("UNUSED_PARAMETER") sourcePublicKey: ByteArray?,
        imageFormat: String?,
        replyToMessageId: String?,
    ): Result<MessageReceipt> =
        sendLxmfMessage(
            destinationHash, content, sourceIdentity, deliveryMethod, !sendImmediately, null, imageFormat, null,
            replyToMessageId, null, null,
        )

}
