/*
 * Feeds a directly built announce handler three announces with different aspects and app data,
 * then collects what the protocol's announce store emits and checks the type, name and stamp cost
 * recorded for each. The collector is subscribed before any announce is handled, so none is
 * missed. A fourth announce has no aspect; it is expected to be declined, so the collection of
 * three never sees it.
 */
package network.columba.app.announces

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.reticulum.identity.Identity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.msgpack.core.MessagePack
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.NativeAnnounceHandler
import unnamed.NativeReticulumProtocol
import unnamed.PeerType

/** The rule: what a heard announce is recorded as comes from its aspect and its msgpack app data. */
@RunWith(RobolectricTestRunner::class)
class AnnounceAppDataTest {
    @Test fun nameTypeAndStampCostComeFromTheAppData() = runBlocking {
        val protocol = NativeReticulumProtocol(RuntimeEnvironment.getApplication())
        val handler = NativeAnnounceHandler(protocol)
        // UNDISPATCHED runs the collector up to its first suspension at once, so it is already
        // listening when the handler is called below. take(3) ends the collection after three
        // records, and withTimeout fails the test after 5 seconds if fewer arrive.
        val heard = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(5_000) { protocol.announceStore.announces.take(3).toList() } }
        val peerData = MessagePack.newDefaultBufferPacker().apply {
            // A two-element msgpack array: the name as 3 bytes of binary, then the stamp cost 8 as
            // an int, read back below as "Bob" and 8.
            packArrayHeader(2).packBinaryHeader(3).writePayload("Bob".toByteArray()).packInt(8)
        }.toByteArray()
        handler.handleAnnounceWithContext(ByteArray(16) { 1 }, Identity.create(), peerData, 2, "TCP", "lxmf.delivery")
        handler.handleAnnounceWithContext(ByteArray(16) { 2 }, Identity.create(), "  ".toByteArray(), 1, "TCP", "nomadnetwork.node")
        // 0xC1 is a byte msgpack never uses, so this app data cannot be unpacked at all.
        handler.handleAnnounceWithContext(ByteArray(16) { 3 }, Identity.create(), byteArrayOf(0xC1.toByte()), 1, "TCP", "lxst.telephony")
        // No aspect: declined, not recorded.
        assertEquals(false, handler.handleAnnounceWithContext(ByteArray(16) { 4 }, Identity.create(), null, 1, "TCP", null))

        // The records are expected in the order the announces were handled: peer, node, phone.
        val (peer, node, phone) = heard.await()
        assertEquals(listOf(PeerType.PEER, PeerType.NODE, PeerType.PHONE), listOf(peer.peerType, node.peerType, phone.peerType))
        assertEquals("Bob", peer.displayName)
        assertEquals(8, peer.stampCost)
        // A blank node title gives no name; unreadable app data neither, and no stamp cost.
        assertNull(node.displayName)
        assertNull(phone.stampCost)
    }
}
