/*
 * Checks how the relay list is built from propagation nodes, how one relay is chosen from it, and
 * how a manual choice reaches the stack. The pure functions AvailableRelaysFlow, chooseAutoRelay
 * and currentRelay are tested with literal data. The announce table is filled and read through the
 * repository. A PropagationNodeManager is built over an in-memory database with proxied stack
 * APIs, to see which hash it hands on.
 */
package network.columba.app.service

import network.columba.app.data.db.ColumbaDatabase
import androidx.room.Room
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AnnounceDao
import unnamed.AnnounceRecord
import unnamed.ContactDao
import unnamed.ContactRepository
import unnamed.CoreApi
import unnamed.DraftDao
import unnamed.IdentityStore
import unnamed.LxmfApi
import unnamed.SettingsDataSource
import unnamed.SettingsRepository
import unnamed.PropagationNodeEntity
import unnamed.Repository

@RunWith(RobolectricTestRunner::class)
class RelaysTest {
    /**
     * Arguments in order: hash, name, hops, last seen.
     */
    private fun node(hash: String, name: String, hops: Int, seen: Long) = PropagationNodeEntity(hash, name, hops, seen)

    @Test fun relaysAreDeduplicatedByHashKeepingTheFirst() = runBlocking {
        // "aa" appears twice, and the second copy has fewer hops and a newer time, so keeping
        // "first" shows that deduplication keeps the earlier entry instead of the better one.
        val nodes = listOf(node("aa", "first", 3, 10), node("bb", "other", 1, 5), node("aa", "again", 1, 99))
        val loaded = AvailableRelaysFlow(flowOf(nodes)).first()
        assertEquals(listOf("aa", "bb"), loaded.relays.map { it.destinationHash })
        assertEquals("first", loaded.relays[0].displayName)
        // Loading marks nothing as auto-selected; only chooseAutoRelay sets that flag.
        assertFalse(loaded.relays.any { it.isAutoSelected })
    }

    /**
     * "far" has 4 hops, so it loses. "old" and "new" tie at 1 hop, and "new" wins on its later
     * time (20 against 10).
     */
    @Test fun autoChoiceIsTheNearestThenTheNewest() {
        val relays = listOf(RelayInfo("far", "far", 4, false, 50), RelayInfo("old", "old", 1, false, 10),
            RelayInfo("new", "new", 1, false, 20))
        val chosen = chooseAutoRelay(relays)!!
        assertEquals("new", chosen.destinationHash)
        assertEquals(true, chosen.isAutoSelected)
        // With no relays there is nothing to choose, so the result is null.
        assertNull(chooseAutoRelay(emptyList()))
    }

    @Test fun manualRelayWinsOnlyWhenAutoSelectIsOff() {
        val relays = listOf(RelayInfo("near", "near", 1, false, 1), RelayInfo("mine", "mine", 5, false, 1))
        // With auto-select off, the manual "mine" is used even though it is 5 hops away and "near"
        // is 1.
        assertEquals("mine", currentRelay(false, "mine", relays)!!.destinationHash)
        assertEquals("near", currentRelay(true, "mine", relays)!!.destinationHash)
        // A manual relay not heard (yet) is still used.
        assertEquals("cafe", currentRelay(false, "cafe", relays)!!.destinationHash)
    }

    @Test fun relaysAreThePropagationNodesHeardNearestFirst() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ColumbaDatabase::class.java).build()
        val announces = AnnounceDao(db)
        // Only the "PEER" announce is not a propagation node, so it is left out; the other two are
        // ordered by hops, near (1) before far (3).
        for ((hash, type, hops) in listOf(Triple("far", "PROPAGATION_NODE", 3), Triple("peer", "PEER", 0), Triple("near", "PROPAGATION_NODE", 1))) {
            announces.upsertAnnounce(AnnounceRecord(hash, hash, byteArrayOf(1), null, hops, 1, type, null, null, null, false, null, null, null, null, null))
        }
        // The relays are read through Repository's top-nodes query, capped at 20, from the same
        // table the DAO wrote.
        val loaded = AvailableRelaysFlow(Repository(announces).getTopPropagationNodes(20)).first()
        assertEquals(listOf("near", "far"), loaded.relays.map { it.destinationHash })
        db.close()
    }

    @Test fun aRelayChosenByHandIsTheOneTheStackIsGiven() = runBlocking {
        val ctx = RuntimeEnvironment.getApplication()
        val db = Room.inMemoryDatabaseBuilder(ctx, ColumbaDatabase::class.java).build()
        val outbound = MutableStateFlow<String?>(null)
        // The stack as the manager uses it: the relay it sends through, and no transfers.
        val lxmf = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LxmfApi::class.java)) { _, method, args ->
            if (method.name == "getPropagationState") emptyFlow<Any>()
            else outbound.value = (args[0] as ByteArray?)?.joinToString("") { "%02x".format(it) }
        } as LxmfApi
        fun <T> unused(type: Class<T>): T = type.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, _, _ -> null })
        // SupervisorJob keeps one failing child of the manager from cancelling the others. The
        // scope is cancelled at the end, so nothing outlives the database.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val manager = PropagationNodeManager_Factory.newInstance(SettingsRepository(ctx, SettingsDataSource(DraftDao(db))),
            ContactRepository(ContactDao(db), unused(IdentityStore::class.java)), Repository(AnnounceDao(db)),
            unused(CoreApi::class.java), lxmf, scope, Dispatchers.Default)
        // "cafe" reaches the stack as bytes, and the proxy hex-encodes them back, so matching
        // "cafe" shows the round trip.
        manager.setManualRelay("cafe")
        // Bounded at 5000 ms, so a manager that never forwards the relay fails the test instead of
        // hanging it.
        assertEquals("cafe", withTimeout(5000) { outbound.first { it == "cafe" } })
        scope.cancel()
        db.close()
    }
}
