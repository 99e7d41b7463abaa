package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Messages and what comes with them (peer keys, received locations, blocked peers, attachments),
 * over their DAOs. The dependency graph builds it; its readers call it through the services.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MessageRepository(
    val peerIdentityDao: PeerIdentityDao,
    val messageDao: MessageDao,
    val receivedLocationDao: ReceivedLocationDao,
    val identityStore: IdentityStore,
    val attachmentStorage: AttachmentStorage,
    val blockedPeerDao: BlockedPeerDao,
) {
    /** A stored message as a retry reads it; the peer of a sent message is its conversation. */
    class StoredMessage(
        val id: String,
        val content: String,
        val status: String,
        val destinationHash: String,
        val sourceHash: String,
        val sourcePublicKeyHex: String?,
        val replyToId: String?,
    )

    suspend fun getMessage(messageId: String): StoredMessage? {
        val record = StateController(messageDao.database).getMessageById(messageId) as MessageRecord? ?: return null
        return StoredMessage(record.id, record.content, record.status, record.conversationHash, record.identityHash, null, record.replyToMessageId)
    }

    /** Stores a message this identity sent to [destinationHash]. */
    suspend fun saveSentMessage(id: String, destinationHash: String, content: String, status: String, method: String, replyToId: String?) {
        val identity = identityStore.getActiveIdentitySync() ?: return
        val fields = org.json.JSONObject().put("deliveryMethod", method).toString()
        val now = System.currentTimeMillis()
        statusLock.withLock {
            messageDao.insertMessage(MessageRecord(id, identity.hash, destinationHash, content, now, true, earlyStatuses.remove(id) ?: status, true, fields, replyToId))
        }
        messageDao.upsertConversation(FetchRequest(destinationHash, identity.hash, destinationHash.take(16), content, now, 0))
    }

    /**
     * A near peer's delivery event can come before the send has stored its message (or given it
     * its new hash): the status is then kept until the message is stored under that hash.
     */
    private val statusLock = Mutex()
    private val earlyStatuses = HashMap<String, String>()

    suspend fun updateMessageStatus(messageId: String, status: String) {
        statusLock.withLock {
            if (getMessage(messageId) == null) earlyStatuses[messageId] = status else messageDao.updateStatus(messageId, status)
        }
    }

    suspend fun updateMessageHash(messageId: String, newHash: String): Unit = statusLock.withLock {
        messageDao.updateId(messageId, newHash)
        earlyStatuses.remove(newHash)?.let { messageDao.updateStatus(newHash, it) }
    }

    /** The messages table keeps no error text: the message is marked failed, the error only logged. */
    suspend fun updateMessageError(messageId: String, @Suppress("UNUSED_PARAMETER") code: Int?, error: String?) {
        android.util.Log.w("MessageRepository", "Message ${messageId.take(16)} failed: $error")
        messageDao.updateStatus(messageId, "failed")
    }

    suspend fun isBlocked(peerHash: String): Boolean {
        val identity = identityStore.getActiveIdentitySync() ?: return false
        return blockedPeerDao.isBlocked(identity.hash, peerHash)
    }

    /** Stores a message a peer sent, counting [unread] (0 when its chat is open); false when there is no active identity to store it for. */
    suspend fun saveReceivedMessage(message: ChatMessage, peerHash: String, replyToId: String?, unread: Int): Boolean {
        val identity = identityStore.getActiveIdentitySync() ?: return false
        // The files first, so the chat lists them once the message shows.
        storeReceivedFiles(message.id, message.fieldsJson)
        messageDao.insertMessage(
            MessageRecord(message.id, identity.hash, peerHash, message.content, message.timestamp, false, "delivered", false, message.fieldsJson, replyToId),
        )
        messageDao.upsertConversation(FetchRequest(peerHash, identity.hash, peerHash.take(16), message.content, message.timestamp, unread))
        return true
    }

    /** The files of LXMF field 5 ([name, bytes as hex] each in fieldsJson) go to the attachment storage. */
    private fun storeReceivedFiles(messageId: String, fieldsJson: String?) {
        val files = fieldsJson?.let { org.json.JSONObject(it).optJSONArray("5") } ?: return
        for (i in 0 until files.length()) {
            val file = files.getJSONArray(i)
            attachmentStorage.save(messageId, file.getString(0), file.getString(1).hexToBytes())
        }
    }

    suspend fun deleteMessage(messageId: String) = messageDao.deleteMessage(messageId)

    /** The active identity's conversations, filtered by [query] (empty for all). */
    fun observeConversations(query: String): Flow<List<FetchRequest>> =
        identityStore.getActiveIdentity().flatMapLatest { identity ->
            if (identity == null) flowOf(emptyList()) else messageDao.observeConversations(identity.hash, query)
        }

    fun observeMessages(peerHash: String): Flow<List<MessageRecord>> =
        identityStore.getActiveIdentity().flatMapLatest { identity ->
            if (identity == null) flowOf(emptyList()) else messageDao.observeMessages(identity.hash, peerHash)
        }

    suspend fun deleteConversation(peerHash: String) {
        val identity = identityStore.getActiveIdentitySync() ?: return
        messageDao.deleteConversation(identity.hash, peerHash)
    }
}
