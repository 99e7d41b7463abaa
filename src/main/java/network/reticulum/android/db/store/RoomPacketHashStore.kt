package network.reticulum.android.db.store

import android.content.Context
import androidx.room.Room
import network.reticulum.android.db.ReticulumDatabase
import network.reticulum.android.db.dao.PacketHashDao
import unnamed.DispatchCallable

/**
 * The stack's packet-hash memory kept in its Room database, which is opened on first use (the
 * lazy initializer, a(store), runs through DispatchCallable case 28).
 */
class RoomPacketHashStore(private val context: Context) {
    @Suppress("UNCHECKED_CAST")
    private val dao: PacketHashDao by lazy(DispatchCallable(28, this) as () -> PacketHashDao)

    /** Records the hash; false when it was there already. */
    fun addIfAbsent(hash: ByteArray): Boolean = dao.insertIfAbsent(hash, System.currentTimeMillis())

    operator fun contains(hash: ByteArray): Boolean = dao.contains(hash)

    fun deleteOlderThan(cutoff: Long) = dao.deleteOlderThan(cutoff)

    companion object {
        /**
         * Opens the stack's database and hands out its packet-hash DAO. Like the app's databases it
         * allows queries on the calling thread.
         */
        @JvmStatic
        fun a(store: RoomPacketHashStore): PacketHashDao =
            Room.databaseBuilder(store.context.applicationContext, "reticulum_database") { ReticulumDatabase() }
                .allowMainThreadQueries().build().packetHashDao
    }
}
