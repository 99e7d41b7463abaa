package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending

/** DAO of blocked_peers. */
class BlockedPeerDao(@JvmField val database: RoomDatabase) {
    suspend fun isBlocked(identityHash: String, peerHash: String): Boolean = performSuspending(database, true, false) {
        val _stmt = it.prepare("SELECT 1 FROM blocked_peers WHERE identityHash = ? AND peerHash = ? LIMIT 1")
        try {
            _stmt.bindText(1, identityHash)
            _stmt.bindText(2, peerHash)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
