/*
 * Tests the app's Room database, both as opened by a direct builder and as built by the dependency
 * graph. It covers schema validation on reopen, the version 1 to 2 migration, recovery from a
 * corrupt file, and queries of the contact, conversation, announce and location DAOs. Rows are
 * often inserted with raw SQL through performBlocking and checked with count, which returns the
 * first column of a one-row result. SchemaOnlyDatabase wraps a schema delegate in a bare
 * RoomDatabase so the interfaces table can be created and queried.
 */
package network.columba.app.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegateMarker
import androidx.room.util.performBlocking
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import kotlinx.coroutines.flow.first
import network.columba.app.ColumbaApplication
import network.columba.app.data.db.ColumbaDatabase
import unnamed.AnnounceRecord
import unnamed.FetchRequest
import unnamed.IdentityStatus
import unnamed.InterfaceOpenDelegate
import unnamed.MessageRecord
import unnamed.OfflineMapRegion
import unnamed.OpenDelegate
import unnamed.ReceivedLocation
import unnamed.SwitchingProvider

/**
 * The interface database's schema under Room with its own file name, until InterfaceDatabase_Impl
 * joins the build: a database that carries nothing but the schema delegate.
 */
class SchemaOnlyDatabase(private val delegate: (RoomDatabase) -> OpenDelegate, private val tables: Array<String>) :
    RoomDatabase() {
    /**
     * Room calls this while building the database and passes the database under construction to
     * delegate, as the ::InterfaceOpenDelegate constructor reference expects.
     */
    override fun createOpenDelegate(): RoomOpenDelegateMarker = delegate(this)
    /**
     * Registers the listed table names with Room's invalidation tracking.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, *tables)
    /**
     * The first argument is hasForeignKeys; false clears the listed tables without foreign-key
     * handling.
     */
    override fun clearAllTables() = performClear(false, *tables)
}

@RunWith(RobolectricTestRunner::class)
class ColumbaDatabaseTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    /** The app database as the app opens it: its file name and its 1 to 2 migration. */
    private fun columba() =
        Room.databaseBuilder(ctx, ColumbaDatabase::class.java, "columba_database")
            .addMigrations(ColumbaDatabase.migration).allowMainThreadQueries().build()

    /**
     * Runs sql on a read-only connection outside a transaction and returns the first column of the
     * first row. For example, it returns 3 for SELECT COUNT(*) over three rows.
     */
    private fun count(db: RoomDatabase, sql: String): Long = performBlocking(db, true, false) {
        val stmt = it.prepare(sql)
        // The statement is closed even when step or getLong throws.
        try { stmt.step(); stmt.getLong(0) } finally { stmt.close() }
    }

    @Test fun createdSchemaIsValidatedOnReopenAndKeepsRows() {
        // Only one region is inserted, so the default-region count after reopening is 1 only if
        // this one was stored as default.
        val region = OfflineMapRegion(0, "Home", 52.0, 13.0, 5, 1, 14, "COMPLETE", "/m.mbtiles", 10, 2048, 1f,
            null, 1L, 2L, "http", null, null, null, true)
        // Closing before reopening makes the second open read the schema from the file and
        // validate it against the entities.
        columba().also { db -> runBlocking { db.offlineMapRegionDao().insertRegion(region) }; db.close() }
        val reopened = columba()
        assertEquals(1L, count(reopened, "SELECT COUNT(*) FROM offline_map_regions WHERE isDefault = 1"))
        reopened.close()
        // The factory lambda builds SchemaOnlyDatabase under the file name interface_database, and
        // opening it creates the interfaces table.
        val interfaces = Room.databaseBuilder(ctx, "interface_database") { SchemaOnlyDatabase(::InterfaceOpenDelegate, arrayOf("interfaces")) }
            .allowMainThreadQueries().build()
        assertEquals(0L, count(interfaces, "SELECT COUNT(*) FROM interfaces"))
        interfaces.close()
    }

    /** The app database as the graph builds it (SwitchingProvider 16), with its destructive fallback. */
    private fun appBuilt() = SwitchingProvider((ctx as ColumbaApplication).component, 16).get() as ColumbaDatabase

    @Test fun migrationOneToTwoAddsInterfaceFirstSeenAndKeepsData() {
        // Room opens lazily, so the count forces the file to be created at the current version
        // before it is altered.
        appBuilt().also { db -> count(db, "SELECT COUNT(*) FROM announces"); db.close() }
        // Turn the file back into a version 1 database: no interface_first_seen table.
        SQLiteDatabase.openDatabase(ctx.getDatabasePath("columba_database").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("DROP TABLE interface_first_seen")
            // The values are positional: peer hash, owner identity me, then 5. After migrating,
            // isBlocked("me", "peer") must still find this row.
            it.execSQL("INSERT INTO blocked_peers VALUES ('peer', 'me', 5)")
            // Setting user_version to 1 is what makes Room run the 1 to 2 migration on the next
            // open.
            it.version = 1
        }
        // Without the migration the fallback would drop every row.
        val migrated = appBuilt()
        assertEquals(true, runBlocking { migrated.blockedPeerDao().isBlocked("me", "peer") })
        // interface_first_seen must exist again and be empty; the count query fails if the table
        // is missing.
        assertEquals(0L, count(migrated, "SELECT COUNT(*) FROM interface_first_seen"))
        migrated.close()
    }

    @Test fun contactPinAndResetChangeOnlyThatIdentitysContact() {
        val db = columba()
        performBlocking(db, false, true) {
            for (identity in listOf("me", "other")) {
                // The two rows share the destination peer but differ in owner identity, and each
                // has the non-null key x'01'.
                it.prepare("INSERT INTO contacts VALUES ('peer', '$identity', x'01', 'ACTIVE', NULL, 1, 0)").use { s -> s.step() }
            }
        }
        val dao = db.contactDao()
        runBlocking {
            // Pin and reset act only on me's row; the row for other must stay ACTIVE.
            dao.togglePin("me", "peer")
            dao.resetContact("me", "peer")
            // Both rows still exist after the reset, one per identity, so the counts sum to 2.
            assertEquals(2, dao.getContactCount("me").first() + dao.getContactCount("other").first())
            val mine = dao.getNewestContact("me").first()!!
            // The reset keeps the pin, moves the row to PENDING_IDENTITY and clears its public
            // key.
            assertEquals(listOf(true, IdentityStatus.PENDING_IDENTITY, null), listOf(mine.isPinned, mine.status, mine.publicKey))
            assertEquals(IdentityStatus.ACTIVE, dao.getNewestContact("other").first()!!.status)
        }
        db.close()
    }

    @Test fun conversationDaoReplacesThePeersRowFindsRepliesAndClearsDrafts() {
        val db = columba()
        val dao = db.conversationDao()
        for (message in listOf("hi", "bye")) {
            val row = FetchRequest("peer", "me", "Peer", message, 7L, 1)
            // Both rows share peer and identity, and fetchLatest replaces rather than adds. Only
            // bye remains, as the two counts below check.
            runBlocking { dao.fetchLatest(row) }
        }
        assertEquals(1L, count(db, "SELECT COUNT(*) FROM conversations WHERE lastMessage = 'bye'"))
        assertEquals(1L, count(db, "SELECT COUNT(*) FROM conversations"))
        performBlocking(db, false, true) {
            // The messages and drafts rows are positional inserts as well, so they depend on those
            // tables' column order.
            it.prepare("INSERT INTO messages VALUES ('m1', 'me', 'peer', 'hello', 1, 0, 'DELIVERED', 1, NULL, NULL)").use { s -> s.step() }
            it.prepare("INSERT INTO drafts VALUES ('peer', 'me', 'unsent', 2)").use { s -> s.step() }
        }
        runBlocking {
            // getMessageById returns an untyped result, which is cast to MessageRecord to read its
            // content.
            assertEquals("hello", (dao.getMessageById("m1") as MessageRecord).content)
            dao.deleteDraft("me", "peer")
        }
        assertEquals(0L, count(db, "SELECT COUNT(*) FROM drafts"))
        db.close()
    }

    @Test fun purgeDropsAnnouncesOlderThanThirtyDaysAndExpiredLocations() {
        val db = columba()
        // now is day 100 in milliseconds, so every offset of up to 31 days below stays positive.
        val now = 100L * DAY
        fun announce(hash: String, lastSeen: Long, favorite: Boolean) = AnnounceRecord(hash, hash, byteArrayOf(1), null, 1,
            lastSeen, "NODE", null, null, null, favorite, null, null, null, null, null)
        fun location(expiresAt: Long?) = ReceivedLocation(0, "peer", 52.0, 13.0, 5f, now - DAY, expiresAt, now - DAY)
        val announces = db.announceDao()
        val locations = db.receivedLocationDao()
        runBlocking {
            // old is 31 days old, past the 30-day cutoff. The favorite of the same age is kept,
            // and recent is inside the cutoff, so exactly one row is deleted.
            announces.upsertAnnounce(announce("old", now - 31 * DAY, false))
            announces.upsertAnnounce(announce("oldFavorite", now - 31 * DAY, true))
            announces.upsertAnnounce(announce("recent", now - 29 * DAY, false))
            assertEquals(1, announces.deleteAnnouncesOlderThan(now - 30 * DAY))
            assertEquals(listOf(null, "oldFavorite", "recent"),
                listOf("old", "oldFavorite", "recent").map { announces.getAnnounce(it)?.destinationHash })
            // The three locations expire one millisecond before now, one day after now, and never.
            listOf(now - 1, now + DAY, null).forEach { locations.insertLocation(location(it)) }
            locations.deleteExpiredLocations(now)
            // Only the location already expired is removed. Nulls sort last as Long.MAX_VALUE, so
            // the expected order is fixed.
            assertEquals(listOf(now + DAY, null), locations.getLatestLocations().map { it.expiresAt }.sortedBy { it ?: Long.MAX_VALUE })
        }
        db.close()
    }

    @Test fun aCorruptFileIsDeletedAndTheDatabaseStartsEmpty() {
        val file = ctx.getDatabasePath("columba_database")
        file.parentFile!!.mkdirs()
        // 8192 bytes of value 7 lack the SQLite file header, so opening the file reports
        // corruption.
        file.writeBytes(ByteArray(8192) { 7 })
        val db = appBuilt()
        // An empty announces table after opening shows that the corrupt file was replaced by a new
        // database.
        assertEquals(0L, count(db, "SELECT COUNT(*) FROM announces"))
        db.close()
        // The open helper's corruption handler deleted the file (DatabaseCorruptionHandler's job).
        assertTrue(ShadowLog.getLogsForTag("SupportSQLite").any { it.msg.startsWith("Corruption reported") })
    }

    private companion object {
        /**
         * Milliseconds in a day: 24 × 60 × 60 × 1000.
         */
        const val DAY = 86_400_000L
    }
}
