package unnamed

import kotlinx.coroutines.flow.Flow

/** The local-identity DAO as the repositories use it; LocalIdentityDao implements it. */
interface IdentityStore {
    fun getAllIdentities(): Flow<List<Recipient>>

    fun getIdentityCount(): Flow<Int>

    fun getActiveIdentity(): Flow<Recipient?>

    suspend fun getActiveIdentitySync(): Recipient?

    suspend fun getIdentity(identityHash: String): Recipient?

    suspend fun insertIdentity(identityHash: String, label: String, destinationHash: String, filePath: String, privateKey: ByteArray?)

    suspend fun updateIdentityKey(identityHash: String, newKey: ByteArray?)

    suspend fun refreshIdentities(): List<Recipient>

    suspend fun deleteIdentity(identityHash: String)

    suspend fun renameIdentity(identityHash: String, newName: String)

    suspend fun updateIconAppearance(identityHash: String, iconName: String?, foregroundColor: String?, backgroundColor: String?)

    suspend fun countIdentities(): Int

    suspend fun saveMessage(destinationHash: String, content: String, title: String, status: String, payload: ByteArray?)

    suspend fun createConversation(peerHash: String, peerName: String, lastMessage: String, details: String)

    /** Makes [identityHash] the one active identity; every other one becomes inactive. */
    suspend fun setActiveIdentity(identityHash: String)

    companion object {
        /** The key bytes of a local identity as stored (null when it keeps no key). */
        fun keyDataOf(provider: ConversationStore, identity: Recipient): ByteArray? = identity.keyData
    }
}
