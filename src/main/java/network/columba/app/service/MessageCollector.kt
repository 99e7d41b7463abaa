package network.columba.app.service

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import unnamed.ChatMessage
import unnamed.ContactRepository
import unnamed.CoreApi
import unnamed.CrossProcessPreferences
import unnamed.DeliveryEvent
import unnamed.IdentityRepository
import unnamed.LxmfApi
import unnamed.MessageRepository
import unnamed.NotificationHelper
import unnamed.PeerIconDao
import unnamed.Repository

/**
 * Takes what the backend reports about messages into the database: each incoming message (not
 * from a blocked peer, nor from a stranger while unknown senders are blocked) is stored and
 * notified, and each delivery event updates the status of the sent message it names.
 */
class MessageCollector(
    @Suppress("unused") private val rnsCore: CoreApi,
    private val rnsLxmf: LxmfApi,
    private val conversationRepository: MessageRepository,
    @Suppress("unused") private val announceRepository: Repository,
    private val contactRepository: ContactRepository,
    private val identityRepository: IdentityRepository,
    private val notificationHelper: NotificationHelper,
    @Suppress("unused") private val peerIconDao: PeerIconDao,
    @Suppress("unused") private val conversationLinkManager: ConversationLinkManager,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var started = false

    /** Starts both collectors once; later calls do nothing. */
    fun startCollecting() {
        if (started) return
        started = true
        scope.launch { collectIncomingMessages() }
        scope.launch { collectDeliveryStatus() }
    }

    private suspend fun collectIncomingMessages() {
        rnsLxmf.incomingMessages.collect { message -> onMessage(message) }
    }

    private suspend fun collectDeliveryStatus() {
        rnsLxmf.deliveryStatus.collect { event -> onDeliveryEvent(event) }
    }

    internal suspend fun onMessage(message: ChatMessage) {
        val peerHash = message.sourceHash.map(ByteActionRouter(0)).joinToString("")
        if (conversationRepository.isBlocked(peerHash)) {
            Log.d("MessageCollector", "Dropped message from blocked peer ${peerHash.take(16)}")
            return
        }
        // "Block unknown senders" (mirrored by SettingsRepository.setBlockUnknownSenders) keeps only the contacts' messages.
        if (CrossProcessPreferences(identityRepository.context).preferences().getBoolean("block_unknown_senders", false) && !contactRepository.isContact(peerHash)) {
            Log.d("MessageCollector", "Dropped message from unknown sender ${peerHash.take(16)}")
            return
        }
        val replyTo = message.replyToMessageId?.map(ByteActionRouter(1))?.joinToString("")
        // A message into the chat open on screen is read there: it is neither notified nor unread.
        val open = notificationHelper.isConversationActive(peerHash)
        if (conversationRepository.saveReceivedMessage(message, peerHash, replyTo, if (open) 0 else 1) && !open) {
            // Titled with the name the chats list shows for the peer.
            val name = conversationRepository.observeConversations(peerHash).first().firstOrNull { it.peerHash == peerHash }?.peerName
            notificationHelper.showMessageNotification(peerHash, name ?: peerHash.take(16), message.content)
        }
    }

    internal suspend fun onDeliveryEvent(event: DeliveryEvent) {
        Log.d("MessageCollector", "Message ${event.messageHash.take(16)} is now ${event.status}")
        conversationRepository.updateMessageStatus(event.messageHash, event.status)
    }
}
