package unnamed

import androidx.room.RoomDatabase

/** DAO of blocked_peers. */
class BlockedPeerDao(@JvmField val database: RoomDatabase)
