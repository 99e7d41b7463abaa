/*
 * Each test builds the protocol and starts it through NativeStackInitializer, which takes the
 * coroutine scope, the protocol and a ReticulumConfig rooted at a storage path. The test then
 * reads the protocol's status, active config and announce store. Reticulum.stop runs after every
 * test, so the next start finds the stack stopped.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.reticulum.Reticulum
import network.reticulum.identity.Identity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.msgpack.core.MessagePack
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The stack's start in the service process reports Running or Error, and an announce heard by the
 * transport reaches the protocol's announce flow with the name and stamp cost its data carries.
 */
@RunWith(RobolectricTestRunner::class)
class NativeStackTest {
    private val protocol = NativeReticulumProtocol(RuntimeEnvironment.getApplication())
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others launched into
     * this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After fun stop() {
        Reticulum.stop()
    }

    private fun start(storagePath: String) =
        NativeStackInitializer(scope, protocol, ReticulumConfig(storagePath)).run()

    @Test fun startRunsTheStack() {
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "rns")
        assertTrue(start(dir.path).isSuccess)
        assertEquals(NetworkStatusConnected.INSTANCE, protocol.status.value)
        // A successful start leaves an identity file directly under the storage directory.
        assertTrue(File(dir, "identity").isFile)
    }

    @Test fun announceNeedsTheRunningStack() = runBlocking {
        // Before any start, the announce reports failure; after a successful start the same call
        // succeeds.
        assertTrue(protocol.announce("Alice").isFailure)
        assertTrue(start(File(RuntimeEnvironment.getApplication().filesDir, "rns").path).isSuccess)
        assertTrue(protocol.announce("Alice").isSuccess)
    }

    @Test fun failedStartIsReportedAsError() {
        // Storage under a plain file: the identity can't be stored.
        val blocker = File(RuntimeEnvironment.getApplication().filesDir, "not-a-dir").apply { writeText("x") }
        assertTrue(start(blocker.path).isFailure)
        assertTrue(protocol.status.value is NetworkStatusError)
        // Besides the Error status, a failed start leaves no active config behind.
        assertEquals(null, protocol.activeConfig)
    }

    @Test fun heardAnnounceCarriesNameAndStampCost() = runBlocking {
        val packer = MessagePack.newDefaultBufferPacker()
        // The app data is a two-item MessagePack array: the name as 5 raw bytes, then the stamp
        // cost 8.
        packer.packArrayHeader(2).packBinaryHeader(5).writePayload("Alice".toByteArray()).packInt(8)
        // Started UNDISPATCHED, the collector is already waiting on the announce flow before the
        // handler runs. The timeout bounds that wait at 5 seconds.
        val heard = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(5_000) { protocol.announceStore.announces.first() }
        }
        val identity = Identity.create()
        val handled = NativeAnnounceHandler(protocol)
            .handleAnnounceWithContext(ByteArray(16) { 7 }, identity, packer.toByteArray(), 2, "TCP", "lxmf.delivery")
        assertTrue(handled)
        val announce = heard.await()
        assertEquals("Alice", announce.displayName)
        assertEquals(8, announce.stampCost)
        assertEquals(PeerType.PEER, announce.peerType)
        assertEquals(2, announce.hops)
    }
}
