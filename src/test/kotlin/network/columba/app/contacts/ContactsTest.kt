/*
 * Tests the contact and blocked-peer repositories and identity-file loading against a file-backed
 * Room database. A reflection proxy implements IdentityStore: getActiveIdentitySync returns the
 * fixed recipient me, and every other method returns null. Rows are inserted with raw SQL so their
 * owner identity and timestamps can be chosen. They are then read through observeContactsCoroutine
 * and observeBlockedPeersCoroutine, each wrapped in a flow and collected with first() or toList().
 */
package network.columba.app.contacts

import androidx.room.Room
import androidx.room.util.performBlocking
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import network.columba.app.data.db.ColumbaDatabase
import network.reticulum.identity.Identity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.BlockedPeersRepository
import unnamed.ContactRecord
import unnamed.ContactRepository
import unnamed.IdentityLoader2
import unnamed.IdentityStore
import unnamed.Recipient
import unnamed.observeBlockedPeersCoroutine
import unnamed.observeContactsCoroutine

@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    private val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), ColumbaDatabase::class.java, "columba_database")
        .addMigrations(ColumbaDatabase.migration).allowMainThreadQueries().build()
    /**
     * The first field, me, is the identity hash that the contacts and blocked-peer rows below are
     * filed under.
     */
    private val me = Recipient("me", "Me", "dest", "/id", null, null, 0, null, null, 1, 1, true, null, null, null)

    // The repositories ask the store only for the active identity.
    private val identityStore = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IdentityStore::class.java)) { _, method, _ ->
        if (method.name == "getActiveIdentitySync") me else null
    } as IdentityStore

    @After fun close() = db.close()

    /**
     * Inserts one contacts row by column position: destination hash, owner identity hash, and, as
     * the sixth value, the time it was added.
     */
    private fun addContact(hash: String, identity: String, added: Long) = performBlocking(db, false, true) {
        it.prepare("INSERT INTO contacts VALUES ('$hash', '$identity', NULL, 'ACTIVE', NULL, $added, 0)").use { s -> s.step() }
    }

    @Test fun contactsFilteredToTheIdentityAndTheLastFiveMinutes() = runBlocking {
        val now = System.currentTimeMillis()
        // Relative to now, new is one minute old and old is ten minutes old, so only new falls
        // within five minutes. theirs belongs to another identity.
        addContact("new", "me", now - 60_000)
        addContact("old", "me", now - 600_000)
        addContact("theirs", "other", now)
        val repository = ContactRepository(db.contactDao(), identityStore)
        fun observe(variant: Int, self: Recipient?) = flow<Any?> { observeContactsCoroutine(variant, this, self, repository) }
        // Variant 0 emits a count. For me that is 2 (new and old), and theirs is excluded.
        assertEquals(2, observe(0, me).first())
        // Variant 1 lists only the recent contact, so old drops out even though it belongs to me.
        assertEquals(listOf("new"), (observe(1, me).first() as List<*>).map { (it as ContactRecord).destinationHash })
        // With no active recipient, variants 0, 1 and 2 emit 0, an empty list and null.
        assertEquals(listOf<Any?>(0, emptyList<Any?>(), null), listOf(0, 1, 2).map { observe(it, null).first() })
    }

    @Test fun blockedPeerIsListedUntilUnblockedAndOnlyForItsIdentity() = runBlocking {
        val dao = db.blockedPeerDao()
        val repository = BlockedPeersRepository(dao, identityStore)
        addContact("peer", "me", 1)
        // blockPeer files the block under the active identity me. The DAO call files a second
        // block under stranger, which must not appear for me.
        repository.blockPeer("peer")
        dao.blockPeer("other", "stranger", 2)
        fun observe(variant: Int) = flow<Any?> { observeBlockedPeersCoroutine(variant, this, me, repository) }
        assertEquals(listOf("peer"), observe(1).first())
        assertEquals("peer", (observe(0).first() as List<*>).single().let { it as unnamed.BlockedPeer }.hash)
        repository.unblockPeer("peer")
        assertEquals(emptyList<String>(), observe(1).first())
        // With no identity, variant 1 emits nothing and completes, so toList yields an empty list.
        assertEquals(emptyList<Any?>(), flow<Any?> { observeBlockedPeersCoroutine(1, this, null, repository) }.toList())
    }

    @Test fun identityFileLoadsBackWithTheSameHashAndKey() {
        val identity = Identity.create()
        val file = File(RuntimeEnvironment.getApplication().filesDir, "identity")
        identity.toFile(file.path)
        val loaded = IdentityLoader2(file.path).load().getOrThrow()
        // The loader's destinationHash must equal the identity hash, and its private key must
        // equal sigPrv.
        assertArrayEquals(identity.hash, loaded.destinationHash)
        assertArrayEquals(identity.sigPrv, loaded.privateKey)
        // A missing file comes back as a failed Result rather than a thrown exception.
        assertTrue(IdentityLoader2(File(file.parent, "missing").path).load().isFailure)
    }
}
