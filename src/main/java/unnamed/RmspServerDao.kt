package unnamed

import androidx.room.RoomDatabase

/** DAO of rmsp_servers. */
class RmspServerDao(@JvmField val __db: RoomDatabase)
