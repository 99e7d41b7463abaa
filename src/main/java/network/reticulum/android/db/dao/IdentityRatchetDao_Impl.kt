/*
 * Implements the ratchet DAO by hand with Room's blocking helpers. Each method takes a connection
 * through performBlocking, prepares one SQL statement, binds its arguments, steps it and closes it
 * in a finally block, so an exception never leaves a statement open. The read runs read-only
 * outside a transaction, and the two writes run inside one.
 */
package network.reticulum.android.db.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import network.reticulum.android.db.entity.IdentityRatchetEntity

class IdentityRatchetDao_Impl(private val __db: RoomDatabase) : IdentityRatchetDao {
    override fun getByHash(hash: ByteArray): IdentityRatchetEntity? = performBlocking(__db, true, false) {
        val _stmt = it.prepare("SELECT * FROM identity_ratchets WHERE destination_hash = ?")
        try {
            _stmt.bindBlob(1, hash)
            // No matching row gives null. Since destination_hash is the key, at most one row can
            // match, so only the first step is read.
            if (!_stmt.step()) return@performBlocking null
            IdentityRatchetEntity(
                _stmt.getBlob(getColumnIndexOrThrow(_stmt, "destination_hash")),
                _stmt.getBlob(getColumnIndexOrThrow(_stmt, "ratchet")),
                _stmt.getLong(getColumnIndexOrThrow(_stmt, "received_at")),
                _stmt.getLong(getColumnIndexOrThrow(_stmt, "expires_at")),
            )
        } finally {
            _stmt.close()
        }
    }

    override fun upsert(ratchet: IdentityRatchetEntity) {
        performBlocking(__db, false, true) {
            // OR REPLACE makes this an upsert: a row with the same destination_hash is replaced,
            // so each destination keeps only its latest ratchet.
            val _stmt = it.prepare("INSERT OR REPLACE INTO identity_ratchets (destination_hash, ratchet, received_at, expires_at) VALUES (?, ?, ?, ?)")
            try {
                _stmt.bindBlob(1, ratchet.destinationHash)
                _stmt.bindBlob(2, ratchet.ratchet)
                _stmt.bindLong(3, ratchet.receivedAt)
                _stmt.bindLong(4, ratchet.expiresAt)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun deleteExpiredBefore(threshold: Long) {
        performBlocking(__db, false, true) {
            // The comparison is strict, so a ratchet expiring exactly at threshold is kept. For
            // example, threshold 1000 removes expires_at 999 but not 1000.
            val _stmt = it.prepare("DELETE FROM identity_ratchets WHERE expires_at < ?")
            try {
                _stmt.bindLong(1, threshold)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }
}
