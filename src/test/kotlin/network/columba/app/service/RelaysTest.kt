package network.columba.app.service

import androidx.room.Room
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
import network.columba.app.data.SchemaOnlyDatabase
import unnamed.AnnounceDao
import unnamed.AnnounceRecord
import unnamed.OpenDelegateImpl
import unnamed.PropagationNodeEntity
import unnamed.Repository

@RunWith(RobolectricTestRunner::class)
class RelaysTest {
    private fun node(hash: String, name: String, hops: Int, seen: Long) = PropagationNodeEntity(hash, name, hops, seen)

    @Test fun relaysAreDeduplicatedByHashKeepingTheFirst() = runBlocking {
        val nodes = listOf(node("aa", "first", 3, 10), node("bb", "other", 1, 5), node("aa", "again", 1, 99))
        val loaded = AvailableRelaysFlow(flowOf(nodes)).first()
        assertEquals(listOf("aa", "bb"), loaded.relays.map { it.destinationHash })
        assertEquals("first", loaded.relays[0].displayName)
        assertFalse(loaded.relays.any { it.isAutoSelected })
    }

    @Test fun autoChoiceIsTheNearestThenTheNewest() {
        val relays = listOf(RelayInfo("far", "far", 4, false, 50), RelayInfo("old", "old", 1, false, 10),
            RelayInfo("new", "new", 1, false, 20))
        val chosen = chooseAutoRelay(relays)!!
        assertEquals("new", chosen.destinationHash)
        assertEquals(true, chosen.isAutoSelected)
        assertNull(chooseAutoRelay(emptyList()))
    }

    @Test fun manualRelayWinsOnlyWhenAutoSelectIsOff() {
        val relays = listOf(RelayInfo("near", "near", 1, false, 1), RelayInfo("mine", "mine", 5, false, 1))
        assertEquals("mine", currentRelay(false, "mine", relays)!!.destinationHash)
        assertEquals("near", currentRelay(true, "mine", relays)!!.destinationHash)
        // A manual relay not heard (yet) is still used.
        assertEquals("cafe", currentRelay(false, "cafe", relays)!!.destinationHash)
    }

    @Test fun relaysAreThePropagationNodesHeardNearestFirst() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication()) {
            SchemaOnlyDatabase(::OpenDelegateImpl, arrayOf("announces"))
        }.build()
        val announces = AnnounceDao(db)
        for ((hash, type, hops) in listOf(Triple("far", "PROPAGATION_NODE", 3), Triple("peer", "PEER", 0), Triple("near", "PROPAGATION_NODE", 1))) {
            announces.upsertAnnounce(AnnounceRecord(hash, hash, byteArrayOf(1), null, hops, 1, type, null, null, null, false, null, null, null, null, null))
        }
        val loaded = AvailableRelaysFlow(Repository(announces).getTopPropagationNodes(20)).first()
        assertEquals(listOf("near", "far"), loaded.relays.map { it.destinationHash })
        db.close()
    }
}
