package unnamed

import androidx.room.RoomDatabase

/**
 * DAO of contacts. The update of a contact's key and status stands in LambdaDispatcher case 7,
 * which its caller builds with the key, destination and identity hash.
 */
class ContactDao(@JvmField val __db: RoomDatabase)
