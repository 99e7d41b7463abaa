package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import network.columba.app.data.db.ColumbaDatabase

/**
 * Identity data access layer for managing local identities.
 *
 * Wraps IdentityStore with:
 * - Reactive Flow queries for UI updates
 * - Suspend functions for write operations
 */
class IdentityRepository(
    private val dao: IdentityStore,
    private val database: ColumbaDatabase,
    internal val context: Context,
    private val dispatcher: CoroutineDispatcher,
    private val identityStore: TransportRegistry,
    private val peerStore: PeerRegistry,
    private val settingsStore: ConversationStore,
) {
    /** All local identities. */
    val identitiesFlow: Flow<List<Recipient>> = dao.getAllIdentities()

    /** Observe the count of local identities. */
    val countFlow: Flow<Int> = dao.getIdentityCount()

    /** The active identity, or null while none is active. */
    val activeIdentityFlow: Flow<Recipient?> = dao.getActiveIdentity()

    suspend fun getActiveIdentity(): Recipient? = withContext(dispatcher) { dao.getActiveIdentitySync() }

    suspend fun updateDisplayName(identityHash: String, displayName: String): Result<Unit> = withContext(dispatcher) {
        runCatching { dao.renameIdentity(identityHash, displayName) }
    }

    suspend fun updateIconAppearance(identityHash: String, iconName: String?, foregroundColor: String?, backgroundColor: String?): Result<Unit> =
        withContext(dispatcher) {
            runCatching { dao.updateIconAppearance(identityHash, iconName, foregroundColor, backgroundColor) }
        }

    /**
     * Save a new identity to the database.
     *
     * @param label User-friendly identity name
     * @param filePath Path to identity file on disk
     * @param privateKey Raw identity key material
     */
    suspend fun saveIdentity(
        identityHash: String,
        label: String,
        destinationHash: String,
        filePath: String,
        privateKey: ByteArray?,
    ): Result<Unit> = withContext(dispatcher) {
        // Failures come back as a failed Result instead of being thrown. The insert runs on the
        // injected dispatcher.
        runCatching { dao.insertIdentity(identityHash, label, destinationHash, filePath, privateKey) }
    }

    /**
     * Get a specific identity by its hash.
     */
    suspend fun getIdentity(identityHash: String): Result<Recipient?> = withContext(dispatcher) {
        // A successful Result may hold null. A failed Result means the lookup threw.
        runCatching { dao.getIdentity(identityHash) }
    }

    /**
     * Update the stored private key for an identity.
     */
    suspend fun updateIdentityKey(identityHash: String, newKey: ByteArray?): Result<Unit> = withContext(dispatcher) {
        // newKey may be null and is passed through unchanged.
        runCatching { dao.updateIdentityKey(identityHash, newKey) }
    }

    /**
     * Unlike the other methods, this is not wrapped in runCatching, so exceptions reach the
     * caller.
     */
    suspend fun refreshIdentities() = withContext(dispatcher) {
        dao.refreshIdentities()
    }

    /**
     * Delete an identity from the database.
     */
    suspend fun deleteIdentity(identityHash: String): Result<Unit> = withContext(dispatcher) {
        runCatching { dao.deleteIdentity(identityHash) }
    }

    /**
     * Rename an identity (update its display label).
     * @param newName New user-friendly name
     */
    suspend fun renameIdentity(identityHash: String, newName: String): Result<Unit> = withContext(dispatcher) {
        runCatching { dao.renameIdentity(identityHash, newName) }
    }

    suspend fun saveMessage(destinationHash: String, content: String, title: String, status: String, payload: ByteArray?): Result<Unit> =
        withContext(dispatcher) {
            runCatching { dao.saveMessage(destinationHash, content, title, status, payload) }
        }

    suspend fun createConversation(peerHash: String, peerName: String, lastMessage: String, details: String): Result<Unit> =
        withContext(dispatcher) {
            runCatching { dao.createConversation(peerHash, peerName, lastMessage, details) }
        }

    suspend fun markSeen(hash: String) =
        settingsStore.loadIdentityKey(hash)

    /**
     * Peer keys go to peerStore, not to the identity DAO.
     */
    suspend fun updatePeerKey(peerHash: String, key: ByteArray): Result<Unit> =
        withContext(dispatcher) {
            runCatching { peerStore.updatePeerKey(peerHash, key) }
        }

    /**
     * This is a one-time count. countFlow is the observable form.
     */
    suspend fun countIdentities(): Result<Int> =
        withContext(dispatcher) {
            runCatching { dao.countIdentities() }
        }

    /** The active identity's display name, empty while none is active. */
    val displayNameFlow: Flow<String> = activeIdentityFlow.map { it?.displayName ?: "" }

    /** The active identity's contact count, 0 while none is active. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val contactCountFlow: Flow<Int> =
        activeIdentityFlow.flatMapLatest { identity -> identity?.let { database.contactDao().getContactCount(it.hash) } ?: flowOf(0) }

    /** Makes the identity [identityHash] the active one (the identity manager's switch). */
    suspend fun setActiveIdentity(identityHash: String): Result<Unit> = withContext(dispatcher) {
        runCatching { dao.setActiveIdentity(identityHash) }
    }
}
