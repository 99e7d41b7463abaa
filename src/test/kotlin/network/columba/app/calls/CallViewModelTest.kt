/*
 * Drives a call from the call screen's view model over a backend protocol to a callee built inside
 * the test, then checks the view model's state, start time and elapsed-second counter through
 * connecting, ringing, answering and hang-up. Both sides share this process's stack, and the
 * callee's key is remembered directly, so no announce is needed. waitFor polls while moving the
 * main looper's clock, which the view model's timer needs to advance. The ViewModelStore is
 * cleared after each test, before the stack stops.
 */
package network.columba.app.calls

import android.os.Looper
import java.time.Duration
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import network.reticulum.Reticulum
import network.reticulum.identity.Identity
import network.reticulum.link.Link
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.torlando.lxst.core.PacketRouter
import unnamed.CallNetworkCallbacks
import unnamed.CallsFromContactsGate
import unnamed.CallGateSettings
import unnamed.CrossProcessPreferences
import unnamed.NativeCallManager
import unnamed.NativeNetworkTransport
import unnamed.NativeReticulumProtocol
import unnamed.SettingsController
import unnamed.Telephone
import unnamed.TransportClosedCallback
import unnamed.TransportPacketCallback
import androidx.room.Room
import network.columba.app.data.db.ColumbaDatabase

/** The call screen's view model places a call, follows the call's state and times it until hang-up. */
@RunWith(RobolectricTestRunner::class)
class CallViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication

    /**
     * Owns the view model, so clearing it in stop ends the view model before Reticulum.stop runs.
     */
    private val store = ViewModelStore()

    @After fun stop() {
        store.clear()
        Reticulum.stop()
    }

    /**
     * Describes the current state in a failed wait's message; it reads null until the view model
     * exists.
     */
    private var state: () -> Any? = { null }

    /**
     * Polls for up to 10 seconds of wall-clock time. Each round moves the looper 20 ms and sleeps
     * 20 ms for background threads, so 1 second of looper time takes about 50 rounds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // A timed-out wait fails with a message such as "active, not Connecting".
            assertTrue(what + ", not " + state(), System.currentTimeMillis() < deadline)
            // The main looper's clock moves with the test's time, as the timer's delays need.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** A peer whose telephone rings at once when called, on the stand-in stack. */
    private fun callee(): NativeCallManager {
        val identity = Identity.create()
        val transport = NativeNetworkTransport(PacketRouter(app))
        // An in-memory Room database backs the calls-from-contacts gate, leaving the app's own
        // database file untouched.
        val db = Room.inMemoryDatabaseBuilder(app, ColumbaDatabase::class.java).build()
        val manager = NativeCallManager(app, identity, transport, object : CallNetworkCallbacks {},
            CallsFromContactsGate(CallGateSettings(CrossProcessPreferences(app), db)))
        // The incoming-link handler is set by hand. It binds the link to the transport, records
        // the caller from the link's remote identity, and sets and sends the ringing status, so
        // the callee rings as soon as a link arrives.
        manager.telephone = Telephone(identity, transport, manager.callCoordinator, manager.scope) { link: Link, _: Identity ->
            transport.link = link
            link.setPacketCallback(TransportPacketCallback(transport, 0))
            link.setLinkClosedCallback(TransportClosedCallback(transport, link, 0))
            manager.telephone.incoming = true
            manager.telephone.remoteIdentityHash = link.remoteIdentity!!.hexHash
            manager.telephone.status = Telephone.STATUS_RINGING
            transport.sendStatus(Telephone.STATUS_RINGING)
        }
        manager.registerDestination()
        // With the destination's identity remembered, the caller can reach it without hearing an
        // announce.
        Identity.remember(manager.destination!!.hash, identity)
        return manager
    }

    @Test fun aPlacedCallIsTimedWhileActive() {
        val protocol = NativeReticulumProtocol(app)
        // start suspends, so runBlocking waits for the backend's stack before the callee is
        // created.
        assertTrue(runBlocking { protocol.start() }.isSuccess)
        val callee = callee()
        // The view model as the graph's factory builds it, here over the backend's own telephony.
        val vm = ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T = SettingsController(protocol) as T
        })[SettingsController::class.java]

        state = { vm.callState }
        vm.placeCall(callee.destination!!.hexHash, -1, false)
        waitFor("calling") { vm.callState == SettingsController.CallState.Connecting }
        waitFor("ringing at the callee") { callee.telephone.status == Telephone.STATUS_RINGING }
        callee.answerCall()
        waitFor("active") { vm.callState == SettingsController.CallState.Active }
        // Once the call is active, the start time is set. Counting one second needs the looper
        // moved at least 1000 ms, which waitFor does 20 ms at a time.
        assertTrue(vm.callStartTime.value > 0L)
        waitFor("a second counted") { vm.elapsedSeconds.value >= 1L }

        vm.endCall()
        waitFor("ended") { vm.callState == SettingsController.CallState.Ended }
        // After hang-up the start time is back to 0. Moving the looper 1200 ms, more than a
        // second, must leave the counter where it was, which shows the timer has stopped.
        assertEquals(0L, vm.callStartTime.value)
        val counted = vm.elapsedSeconds.value
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertEquals(counted, vm.elapsedSeconds.value)
        assertTrue(vm.logs.value.lines().size >= 3)
    }
}
