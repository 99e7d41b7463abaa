/*
 * Room DAO over blocked_peers, keyed by local identity and peer hash. The two observe methods
 * return flows that re-run their query whenever a listed table changes. The suspend methods read
 * or write once through performSuspending. Every prepared statement is closed in a finally block,
 * even when binding or stepping throws.
 */
package unnamed

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import kotlinx.coroutines.flow.Flow

/** DAO of blocked_peers. A blocked peer's name is its contact nickname, else its announced name. */
class BlockedPeerDao(@JvmField val database: RoomDatabase) {
    /**
     * Lists the identity's blocked peers, newest first. The name is the contact's custom nickname
     * for the same identity, else the announced name, else null. For example, a peer with no
     * contact row but an announce gets its announced name. Contacts and announces are watched too,
     * so a rename re-emits the list.
     */
    fun observeBlockedPeers(identityHash: String): Flow<List<BlockedPeer>> =
        createFlow(database, false, arrayOf("blocked_peers", "contacts", "announces")) {
            val _stmt = it.prepare(
                "SELECT b.peerHash, COALESCE(c.customNickname, a.peerName), b.blockedTimestamp FROM blocked_peers b " +
                    "LEFT JOIN contacts c ON c.destinationHash = b.peerHash AND c.identityHash = b.identityHash " +
                    "LEFT JOIN announces a ON a.destinationHash = b.peerHash " +
                    "WHERE b.identityHash = ? ORDER BY b.blockedTimestamp DESC",
            )
            try {
                _stmt.bindText(1, identityHash)
                val result = ArrayList<BlockedPeer>()
                while (_stmt.step()) {
                    // Column 1 is null when neither left join supplies a name, so it is read only
                    // after isNull.
                    result.add(BlockedPeer(_stmt.getText(0), if (_stmt.isNull(1)) null else _stmt.getText(1), _stmt.getLong(2)))
                }
                result
            } finally {
                _stmt.close()
            }
        }

    /**
     * Only blocked_peers is watched, since the hash list depends on no other table.
     */
    fun observeBlockedPeerHashes(identityHash: String): Flow<List<String>> =
        createFlow(database, false, arrayOf("blocked_peers")) {
            val _stmt = it.prepare("SELECT peerHash FROM blocked_peers WHERE identityHash = ?")
            try {
                _stmt.bindText(1, identityHash)
                val result = ArrayList<String>()
                while (_stmt.step()) result.add(_stmt.getText(0))
                result
            } finally {
                _stmt.close()
            }
        }

    suspend fun blockPeer(identityHash: String, peerHash: String, blockedTimestamp: Long) {
        performSuspending(database, false, true) {
            // OR REPLACE turns a constraint conflict into replacing the old row, not an error.
            val _stmt = it.prepare("INSERT OR REPLACE INTO blocked_peers (peerHash, identityHash, blockedTimestamp) VALUES (?, ?, ?)")
            try {
                _stmt.bindText(1, peerHash)
                _stmt.bindText(2, identityHash)
                _stmt.bindLong(3, blockedTimestamp)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    suspend fun unblockPeer(identityHash: String, peerHash: String) {
        performSuspending(database, false, true) {
            // Deleting a peer that is not blocked matches no row and raises no error.
            val _stmt = it.prepare("DELETE FROM blocked_peers WHERE identityHash = ? AND peerHash = ?")
            try {
                _stmt.bindText(1, identityHash)
                _stmt.bindText(2, peerHash)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs read-only and outside a transaction, unlike the writes, which pass false and true. step
     * returns true only when a matching row exists, and that becomes the result.
     */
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
