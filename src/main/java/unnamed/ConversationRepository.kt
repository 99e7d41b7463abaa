package unnamed

import org.json.JSONObject

/** Conversations of the active identity, over the conversation DAO. */
class ConversationRepository(
    private val conversationDao: StateController,
    private val identityStore: IdentityStore,
    @Suppress("unused") private val storageRoot: StorageRoot,
) {
    suspend fun getMessageById(id: String): MessageRecord? = conversationDao.getMessageById(id) as MessageRecord?

    /** Deletes the active identity's draft for the conversation with this peer. */
    suspend fun clearDraft(destinationHash: String) {
        val identity = identityStore.getActiveIdentitySync() ?: return
        conversationDao.deleteDraft(identity.hash, destinationHash)
    }

    suspend fun getDraft(destinationHash: String): String? {
        val identity = identityStore.getActiveIdentitySync() ?: return null
        return conversationDao.getDraft(identity.hash, destinationHash) as String?
    }

    suspend fun saveDraft(destinationHash: String, content: String) {
        val identity = identityStore.getActiveIdentitySync() ?: return
        conversationDao.saveDraft(identity.hash, destinationHash, content, System.currentTimeMillis())
    }

    suspend fun markConversationAsRead(peerHash: String) {
        val identity = identityStore.getActiveIdentitySync() ?: return
        conversationDao.markConversationAsRead(identity.hash, peerHash)
    }

    /** The MIME type of the message's image (field 7 holds [format, bytes]), or null without one. */
    suspend fun getImageMimeType(messageId: String): String? {
        val fields = getMessageById(messageId)?.fieldsJson ?: return null
        val format = JSONObject(fields).optJSONArray("7")?.optString(0)?.takeIf { it.isNotEmpty() } ?: return null
        return "image/" + (if (format == "jpg") "jpeg" else format)
    }

    /** The reply bar's view of a message: who wrote it, its first words, what it carries. */
    suspend fun getReplyPreview(messageId: String, peerName: String?): ReplyInfo? {
        val message = getMessageById(messageId) ?: return null
        val fields = message.fieldsJson?.let { JSONObject(it) }
        return ReplyInfo(
            message.id,
            if (message.isFromMe) "You" else peerName ?: message.conversationHash.take(16),
            message.content.take(REPLY_PREVIEW_LENGTH),
            message.isFromMe,
            fields?.has("7") == true,
            fields?.has("5") == true || fields?.has("6") == true,
        )
    }

    private companion object {
        const val REPLY_PREVIEW_LENGTH = 100
    }
}
