/*
 * Checks two Room-backed stores of the stack. Discovered interfaces are upserted by hash and
 * pruned by last-heard time. The packet hash store admits each hash once and forgets it when
 * pruned.
 */
package network.reticulum.android.db

import androidx.room.Room
import network.reticulum.android.db.entity.DiscoveredInterfaceEntity
import network.reticulum.android.db.store.RoomPacketHashStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StackStoreTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * Only the hash byte, the last-heard time and the count vary; the other fields are fixed.
     */
    private fun heard(hash: Byte, lastHeard: Long, count: Int) = DiscoveredInterfaceEntity(
        byteArrayOf(hash), "TCPServerInterface", true, "node $hash", lastHeard, 8, "t", "n", 2, 52.0, 13.0, null,
        "10.0.0.1", 4242, null, null, null, null, null, null, null, null, 1L, lastHeard, count,
    )

    @Test fun discoveredInterfaceIsUpdatedInPlaceAndOldOnesArePruned() {
        val db = Room.databaseBuilder(ctx, "reticulum_database") { ReticulumDatabase() }.allowMainThreadQueries().build()
        val dao = db.discoveredInterfaceDao
        dao.upsert(heard(1, 100, 1))
        // The second upsert of hash 1 replaces the first, so its heard count reads 2 and one row
        // remains.
        dao.upsert(heard(1, 200, 2))
        dao.upsert(heard(2, 50, 1))
        assertEquals(2, dao.getByHash(byteArrayOf(1))!!.heardCount)
        // Hash 2, last heard at 50, is below the cut-off of 100 and is removed; hash 1, at 200,
        // stays.
        dao.deleteOlderThan(100)
        assertEquals(listOf(1.toByte()), dao.getAll().map { it.discoveryHash.single() })
        db.close()
    }

    @Test fun packetHashStoreRemembersHashesUntilPruned() {
        val store = RoomPacketHashStore(ctx)
        assertTrue(store.addIfAbsent(byteArrayOf(7, 7)))
        // addIfAbsent returns false for a hash already held.
        assertFalse(store.addIfAbsent(byteArrayOf(7, 7)))
        assertTrue(byteArrayOf(7, 7) in store)
        // Long.MAX_VALUE as the cut-off removes every hash, whatever its time.
        store.deleteOlderThan(Long.MAX_VALUE)
        assertFalse(byteArrayOf(7, 7) in store)
    }
}
