package unnamed

import androidx.room.RoomDatabase

/** DAO of rmsp_servers. */
class RmspServerDao(@JvmField val database: RoomDatabase)
