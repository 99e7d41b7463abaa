package unnamed

import androidx.room.RoomDatabase

/** DAO of peer_icons. */
class PeerIconDao(@JvmField val database: RoomDatabase)
