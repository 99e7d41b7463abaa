package unnamed

import androidx.room.RoomDatabase

/** DAO of messages. */
class MessageDao(@JvmField val database: RoomDatabase)
