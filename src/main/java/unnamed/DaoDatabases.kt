package unnamed

import androidx.room.RoomDatabase

/** The database a DAO runs on, under the name the merged flow bodies read it by. */
val CustomThemeDao.db: RoomDatabase get() = database

val MessageDao.db: RoomDatabase get() = database

val AnnounceDao.db: RoomDatabase get() = database
