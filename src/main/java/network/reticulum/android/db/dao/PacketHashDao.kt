package network.reticulum.android.db.dao

import androidx.room.RoomDatabase
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking

/** Hashes of packets already seen, so that a packet heard twice is handled once. */
class PacketHashDao(private val __db: RoomDatabase) {
    /** Records the hash unless it is there already; true when it was recorded. */
    fun insertIfAbsent(hash: ByteArray, seenAt: Long): Boolean = performBlocking(__db, false, true) {
        val _stmt = it.prepare("INSERT OR IGNORE INTO packet_hashes (hash, seen_at) VALUES (?, ?)")
        try {
            _stmt.bindBlob(1, hash)
            _stmt.bindLong(2, seenAt)
            _stmt.step()
        } finally {
            _stmt.close()
        }
        getTotalChangedRows(it) > 0
    }

    fun contains(hash: ByteArray): Boolean = performBlocking(__db, true, false) {
        val _stmt = it.prepare("SELECT EXISTS(SELECT 1 FROM packet_hashes WHERE hash = ?)")
        try {
            _stmt.bindBlob(1, hash)
            _stmt.step() && _stmt.getLong(0) != 0L
        } finally {
            _stmt.close()
        }
    }

    fun deleteOlderThan(cutoff: Long) {
        performBlocking(__db, false, true) {
            val _stmt = it.prepare("DELETE FROM packet_hashes WHERE seen_at < ?")
            try {
                _stmt.bindLong(1, cutoff)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }
}
