package unnamed

import org.json.JSONObject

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
    ): Result<MessageReceipt> {
        val fields = mutableMapOf<Int, Any>()
        if (replyToMessageId != null) {
            fields[FIELD_REPLY] = JSONObject().put("id", replyToMessageId).put("preview", replyPreview ?: "").toString()
        }
        if (peerInfo != null) {
            fields[FIELD_PEER_INFO] =
                JSONObject().put("name", peerInfo.displayName).put("icon", peerInfo.iconName)
                    .put("color", peerInfo.iconColor).toString()
        }
        return rnsLxmf.sendMessage(
            destinationHash, content, sourceIdentity, deliveryMethod, tryPropagationOnFail, imageData, imageFormat,
            fileAttachments, imageFormat, null, null, fields.takeIf { it.isNotEmpty() },
        ).map { MessageReceipt((it as ReceiptResult).packetHash) }
    }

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

    private companion object {
        // The app's own field numbers, above the ones LXMF defines.
        const val FIELD_REPLY = 0x30
        const val FIELD_PEER_INFO = 0x31
    }
}
