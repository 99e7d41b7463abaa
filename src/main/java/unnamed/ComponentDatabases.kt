package unnamed

import android.content.Context
import androidx.room.Room
import network.columba.app.data.db.CoordinateCacheDatabase

/** The coordinate cache's database for the component: built in code (Room's factory form), as it has no generated class. */
fun coordinateCacheDatabase(context: Context): CoordinateCacheDatabase =
    Room.databaseBuilder(context, "coordinate_cache") { CoordinateCacheDatabase() }.build()
