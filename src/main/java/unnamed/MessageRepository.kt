package unnamed

/**
 * Messages and what comes with them (peer keys, received locations, blocked peers, attachments),
 * over their DAOs. The dependency graph builds it; its readers call it through the services.
 */
class MessageRepository(
    val peerIdentityDao: PeerIdentityDao,
    val messageDao: MessageDao,
    val receivedLocationDao: ReceivedLocationDao,
    val identityStore: IdentityStore,
    val attachmentStorage: AttachmentStorage,
    val blockedPeerDao: BlockedPeerDao,
)
