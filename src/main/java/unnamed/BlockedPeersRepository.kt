package unnamed

import kotlinx.coroutines.flow.Flow

/** Peers a local identity has blocked, over the blocked-peers DAO. */
class BlockedPeersRepository(
    private val blockedPeerDao: BlockedPeerDao,
    private val identityStore: IdentityStore,
) {
    fun observeBlockedPeers(identityHash: String): Flow<List<BlockedPeer>> = blockedPeerDao.observeBlockedPeers(identityHash)

    fun observeBlockedPeerHashes(identityHash: String): Flow<List<String>> = blockedPeerDao.observeBlockedPeerHashes(identityHash)

    /** Blocks the peer for the active identity; does nothing with no active identity. */
    suspend fun blockPeer(peerHash: String) {
        val identity = identityStore.getActiveIdentitySync() ?: return
        blockedPeerDao.blockPeer(identity.hash, peerHash, System.currentTimeMillis())
    }

    suspend fun unblockPeer(peerHash: String) {
        val identity = identityStore.getActiveIdentitySync() ?: return
        blockedPeerDao.unblockPeer(identity.hash, peerHash)
    }
}
