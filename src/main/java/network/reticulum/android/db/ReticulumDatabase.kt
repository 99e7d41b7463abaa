/*
 * Builds the Room database object for the stack. It hands out one DAO per table and describes the
 * four tables through a nested schema delegate. Room calls createOpenDelegate,
 * createInvalidationTracker and clearAllTables. The last two both take their table list from
 * TABLES, which has to match the names given in Schema.tables().
 */
package network.reticulum.android.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegateMarker
import network.reticulum.android.db.dao.DiscoveredInterfaceDao
import network.reticulum.android.db.dao.DiscoveredInterfaceDao_Impl
import network.reticulum.android.db.dao.IdentityRatchetDao
import network.reticulum.android.db.dao.IdentityRatchetDao_Impl
import network.reticulum.android.db.dao.KnownDestinationDao
import network.reticulum.android.db.dao.KnownDestinationDao_Impl
import network.reticulum.android.db.dao.PacketHashDao
import unnamed.OpenDelegate

/**
 * The mesh stack's own store in the service process: discovered interfaces, known destinations,
 * identity ratchets and the hashes of packets already seen. Built in code (Room's factory form),
 * so it needs no generated _Impl class.
 */
class ReticulumDatabase : RoomDatabase() {
    /**
     * Each DAO is built once, on first access, around this database. Kotlin's default synchronized
     * lazy mode means concurrent first calls still share one instance.
     */
    val discoveredInterfaceDao: DiscoveredInterfaceDao by lazy { DiscoveredInterfaceDao_Impl(this) }
    val identityRatchetDao: IdentityRatchetDao by lazy { IdentityRatchetDao_Impl(this) }
    val knownDestinationDao: KnownDestinationDao by lazy { KnownDestinationDao_Impl(this) }
    /**
     * PacketHashDao is a class rather than an interface, so it is constructed directly instead of
     * through an _Impl.
     */
    val packetHashDao: PacketHashDao by lazy { PacketHashDao(this) }

    override fun createOpenDelegate(): RoomOpenDelegateMarker = Schema(this)

    /**
     * Change tracking covers exactly the tables listed in TABLES.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, *TABLES)

    override fun clearAllTables() = performClear(false, *TABLES)

    /**
     * Describes the tables to the open delegate at schema version 1, with a fixed identity string.
     */
    private class Schema(db: RoomDatabase) : OpenDelegate(db, 1, "reticulum-schema-1") {
        // Each inner array is one table: its name first, then one entry per column giving the name
        // and SQL type, with NOT NULL where required and PK on the key column. Every table is
        // keyed by a BLOB hash. Columns without NOT NULL, such as the coordinates, the radio
        // settings and app_data, hold optional values.
        override fun tables() = arrayOf(
            arrayOf(
                "discovered_interfaces", "discovery_hash BLOB NOT NULL PK", "type TEXT NOT NULL",
                "transport INTEGER NOT NULL", "name TEXT NOT NULL", "received INTEGER NOT NULL",
                "stamp_value INTEGER NOT NULL", "transport_id TEXT NOT NULL", "network_id TEXT NOT NULL",
                "hops INTEGER NOT NULL", "latitude REAL", "longitude REAL", "height REAL", "reachable_on TEXT",
                "port INTEGER", "frequency INTEGER", "bandwidth INTEGER", "spreading_factor INTEGER",
                "coding_rate INTEGER", "modulation TEXT", "channel INTEGER", "ifac_netname TEXT",
                "ifac_netkey TEXT", "discovered INTEGER NOT NULL", "last_heard INTEGER NOT NULL",
                "heard_count INTEGER NOT NULL",
            ),
            arrayOf(
                "identity_ratchets", "destination_hash BLOB NOT NULL PK", "ratchet BLOB NOT NULL",
                "received_at INTEGER NOT NULL", "expires_at INTEGER NOT NULL",
            ),
            arrayOf(
                "known_destinations", "destination_hash BLOB NOT NULL PK", "packet_hash BLOB NOT NULL",
                "public_key BLOB NOT NULL", "app_data BLOB", "last_seen INTEGER NOT NULL",
            ),
            arrayOf("packet_hashes", "hash BLOB NOT NULL PK", "seen_at INTEGER NOT NULL"),
        )
    }

    companion object {
        /**
         * Holds the four table names in the order of Schema.tables(). A table added there but not
         * here would be left out of change tracking and of clearAllTables.
         */
        private val TABLES = arrayOf("discovered_interfaces", "identity_ratchets", "known_destinations", "packet_hashes")
    }
}
