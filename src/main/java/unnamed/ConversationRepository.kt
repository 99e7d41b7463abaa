package unnamed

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
}
