// Stand-in for the mesh stack's persistent packet-hash store
// (network.reticulum.android.db.store.RoomPacketHashStore): the hashes of packets already
// handled, kept in a SQLite table so that a restarted stack does not handle them twice.
package network.reticulum.android.db.store

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class RoomPacketHashStore(val context: Context) {
    /** Opened on first use. */
    val database: SQLiteDatabase by lazy { a(this) }

    /** Records the hash; false when it was there already. */
    fun addIfAbsent(hash: ByteArray): Boolean {
        val row = ContentValues().apply { put("hash", hash); put("seen", System.currentTimeMillis()) }
        return database.insertWithOnConflict("packet_hashes", null, row, SQLiteDatabase.CONFLICT_IGNORE) != -1L
    }

    fun deleteOlderThan(cutoff: Long) {
        database.delete("packet_hashes", "seen < ?", arrayOf(cutoff.toString()))
    }

    companion object {
        @JvmStatic
        fun a(store: RoomPacketHashStore): SQLiteDatabase =
            object : SQLiteOpenHelper(store.context, "reticulum_packet_hashes.db", null, 1) {
                override fun onCreate(db: SQLiteDatabase) {
                    db.execSQL("CREATE TABLE packet_hashes (hash BLOB PRIMARY KEY NOT NULL, seen INTEGER NOT NULL)")
                }

                override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            }.writableDatabase
    }
}
