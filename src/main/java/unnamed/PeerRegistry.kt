package unnamed

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

/** The public keys of peers, by peer hash; the identity repository hands them on here. */
class PeerRegistry(
    val context: Context,
    val identityStore: IdentityStore,
    val transportRegistry: TransportRegistry,
) {
    private val peerKeys = ConcurrentHashMap<String, ByteArray>()

    /** Keeps its own copy, so the caller's array may change afterwards. */
    fun updatePeerKey(peerHash: String, key: ByteArray) {
        peerKeys[peerHash] = key.copyOf()
    }
}
