package unnamed

import androidx.room.RoomDatabase

/** DAO of drafts. */
class DraftDao(@JvmField val database: RoomDatabase)
