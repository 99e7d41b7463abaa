package unnamed

import android.content.Context
import java.util.concurrent.locks.ReentrantLock

/**
 * The key material of the local identities (the identity key provider): looked up through the
 * local-identity DAO, with a cache by identity hash that IdentityKeyLoader fills.
 */
class ConversationStore(
    val context: Context,
    @JvmField val identityDao: IdentityStore,
    val transportRegistry: TransportRegistry,
) {
    @JvmField val cache = HashMap<String, ByteArray>()

    @JvmField val cacheLock = ReentrantLock()

    /** The stored key of the identity, or null when there is no such identity or no key. */
    suspend fun loadIdentityKey(identityHash: String): ByteArray? = identityDao.getIdentity(identityHash)?.keyData
}
