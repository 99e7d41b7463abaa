package unnamed

import androidx.room.RoomDatabase

/** DAO of interface_first_seen. */
class InterfaceFirstSeenDao(@JvmField val database: RoomDatabase)
