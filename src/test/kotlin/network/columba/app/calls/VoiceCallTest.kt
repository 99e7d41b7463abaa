/*
 * Exercises call handling between NativeCallManager instances in one Robolectric process: mute and
 * speaker toggles, placing, screening, answering, hanging up, busy replies, the contacts-only
 * gate, incoming ringing, and the backend's call notifications. Each manager's Telephone has a
 * screening callback that records the caller's identity hash in a shared queue and then runs a
 * per-test action, so tests learn that a call arrived by polling that queue. Before calling,
 * reachable makes the callee register and announce, then waits until its identity can be recalled.
 * waitFor polls conditions for up to five seconds because the stack works on its own threads.
 */
package network.columba.app.calls

import network.columba.app.data.db.ColumbaDatabase
import android.app.NotificationManager
import android.content.Context
import android.media.ToneGenerator
import androidx.room.Room
import androidx.room.util.performBlocking
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import network.reticulum.Reticulum
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.link.Link
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToneGenerator
import tech.torlando.lxst.audio.NativeCaptureEngine
import tech.torlando.lxst.core.ActiveState
import tech.torlando.lxst.core.AudioDevice
import tech.torlando.lxst.core.BusyState
import tech.torlando.lxst.core.CallingState
import tech.torlando.lxst.core.EndedState
import tech.torlando.lxst.core.PacketRouter
import unnamed.CallGateSettings
import unnamed.CallNetworkCallbacks
import unnamed.CallsFromContactsGate
import unnamed.CrossProcessPreferences
import unnamed.NativeCallManager
import unnamed.NativeNetworkTransport
import unnamed.NativeReticulumProtocol
import unnamed.SwitchSuspendLambda
import unnamed.Telephone
import unnamed.TelephoneTask
import unnamed.SwitchLambda

@RunWith(RobolectricTestRunner::class)
class VoiceCallTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance per test, so each test gets a fresh in-memory database.
     * Main-thread queries are allowed because the tests query from the JUnit thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ctx, ColumbaDatabase::class.java)
        .allowMainThreadQueries().build()
    /**
     * Built from this test's db and shared by every manager's CallsFromContactsGate and by gate().
     * This is why rows inserted straight into db are what the contacts check reads.
     */
    private val settings = CallGateSettings(CrossProcessPreferences(ctx), db)

    /** Callers that reached the screening of a telephone, by identity hash. */
    private val screened = LinkedBlockingQueue<String>()

    /**
     * A call manager with its telephone, on the stand-in stack; its screening records the caller,
     * then does [accept] (in place of the manager's own screening, SwitchLambda case 2, which the backend test runs).
     */
    private fun manager(accept: (NativeCallManager, Link) -> Unit = { _, _ -> }): NativeCallManager {
        val identity = Identity.create()
        val transport = NativeNetworkTransport(PacketRouter(ctx))
        val manager = NativeCallManager(ctx, identity, transport, object : CallNetworkCallbacks {}, CallsFromContactsGate(settings))
        // The telephone reuses the manager's identity, transport, coordinator and scope. Because
        // of this, call states the telephone produces can be read from manager.callCoordinator, as
        // the tests do.
        manager.telephone = Telephone(identity, transport, manager.callCoordinator, manager.scope) { link: Link, caller: Identity ->
            screened.add(caller.hexHash)
            accept(manager, link)
        }
        return manager
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // On timeout, assertTrue fails with the condition's description as its message.
        val deadline = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue(what, System.currentTimeMillis() < deadline)
            // Pausing 20 ms between checks keeps the loop from spinning while background threads
            // make progress.
            Thread.sleep(20)
        }
    }

    /** The callee's destination, announced so that the caller knows its identity. */
    private fun reachable(callee: NativeCallManager): String {
        callee.registerDestination()
        callee.announce(NativeCallManager.encodeAnnounceData(1))
        val hash = callee.destination!!.hexHash
        // The hex destination hash is turned back into bytes two characters at a time; for
        // example, "0aff" becomes 0x0a, 0xff. Identity.recall returns non-null once the announce
        // has been heard and its identity stored.
        waitFor("announce heard") { Identity.recall(hash.chunked(2).map { it.toInt(16).toByte() }.toByteArray()) != null }
        return hash
    }

    @Test
    fun muteAndSpeakerTogglesReachTheCallManager() {
        val manager = manager()
        val coordinator = manager.callCoordinator

        // Muting through the coordinator must reach both the telephone's transmit flag and the
        // capture engine's process-wide muted flag.
        coordinator.setMuted(true)
        assertTrue(manager.telephone.transmitMuted)
        assertTrue(NativeCaptureEngine.muted)

        coordinator.setSpeaker(true)
        assertTrue(manager.audioManager.isSpeakerphoneOn)

        // Unmuting is checked as well, so a toggle that sets the flags but never clears them
        // fails.
        coordinator.setMuted(false)
        assertFalse(manager.telephone.transmitMuted)
        assertFalse(NativeCaptureEngine.muted)
        coordinator.setSpeaker(false)
        assertFalse(manager.audioManager.isSpeakerphoneOn)
    }

    @Test
    fun callerReachesTheScreeningUntilIncomingCallsAreDisabled() {
        val caller = manager()
        val callee = manager()
        val hash = reachable(callee)

        // The call is placed to the destination hash, but the calling state is keyed by the
        // callee's identity hash.
        assertTrue(caller.telephone.call(hash))
        assertEquals(CallingState(callee.identity.hexHash), caller.callCoordinator.getCallState().value)
        // poll waits up to five seconds and returns null on timeout, which then fails the equality
        // check.
        assertEquals(caller.identity.hexHash, screened.poll(5, TimeUnit.SECONDS))
        // A second call while the first is under way does not start.
        assertFalse(caller.telephone.call(hash))

        // Hanging up completes asynchronously, so the test waits for isInCall to turn false before
        // reading EndedState.
        caller.telephone.hangUp(null)
        waitFor("call ended") { !caller.telephone.isInCall() }
        assertEquals(EndedState(callee.identity.hexHash), caller.callCoordinator.getCallState().value)

        callee.disableIncoming()
        // After disableIncoming the call still starts, since call returns true. However, the
        // callee's screening must not be reached within one second.
        assertTrue(caller.telephone.call(hash))
        assertNull(screened.poll(1, TimeUnit.SECONDS))
        // The unanswered link would otherwise time out during a later test.
        caller.telephone.hangUp(null)
    }

    @Test
    fun answeredCallRunsTheTimerUntilHangUp() {
        // The manager's own screening accepts: the link becomes the call's and the telephone rings.
        val callee = manager { manager, link -> SwitchLambda(2, manager).invoke(link, link.remoteIdentity!!) }
        val caller = manager()
        assertTrue(caller.telephone.call(reachable(callee)))
        // Ringing is awaited at the caller so that answerCall at the callee has a ringing call to
        // answer.
        waitFor("ringing at the caller") { caller.telephone.status == Telephone.STATUS_RINGING }

        callee.answerCall()
        waitFor("established at the caller") { caller.telephone.isCallActive() }
        assertTrue(callee.telephone.isCallActive())
        assertTrue(caller.callCoordinator.getCallState().value is ActiveState)
        // The start time is non-null while the call is active and must be back to null once the
        // call has ended, as checked after hang-up.
        assertNotNull(caller.callCoordinator.getCallStartTime().value)
        // AudioDevice.instance is a single process-wide instance shared by both managers. The
        // check is therefore that frames keep being played after the call is established, not
        // which side plays them.
        val played = AudioDevice.instance!!.framesPlayed
        waitFor("audio played") { AudioDevice.instance!!.framesPlayed > played }

        caller.telephone.hangUp(null)
        // The callee is checked first because the hang-up made at the caller must travel over the
        // link to end the other side.
        waitFor("ended at the callee") { !callee.telephone.isInCall() }
        waitFor("ended at the caller") { !caller.telephone.isInCall() }
        assertTrue(caller.callCoordinator.getCallState().value is EndedState)
        assertNull(caller.callCoordinator.getCallStartTime().value)
    }

    @Test
    fun busyCalleeIsShownAsBusy() {
        // This screening answers every call by sending signal 0 and tearing the link down, without
        // ringing. The caller must then show BusyState for the callee's identity.
        val callee = manager { _, link ->
            link.send(NativeCallManager.buildSignal(0))
            link.teardown()
        }
        val caller = manager()
        assertTrue(caller.telephone.call(reachable(callee)))
        waitFor("busy shown") { caller.callCoordinator.getCallState().value == BusyState(callee.identity.hexHash) }
        // After showing busy, the caller's telephone must also leave the call rather than stay in
        // it.
        waitFor("call over") { !caller.telephone.isInCall() }
    }

    @Test
    fun contactsOnlyGateDropsCallersThatAreNotContacts() {
        val contact = Identity.create()
        // The contacts row holds the lxmf delivery destination hash derived from the identity,
        // while the gate is given the identity hash. The gate must therefore make the same
        // derivation to tell the contact apart from a fresh identity.
        val delivery = Destination.create(contact, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery")
        // The flags are isReadOnly and inTransaction: this insert writes on a Room connection
        // without a transaction.
        performBlocking(db, false, false) {
            // The VALUES list is positional, which ties this insert to the contacts table's column
            // order; changing that schema breaks this line.
            it.prepare("INSERT INTO contacts VALUES ('${delivery.hexHash}', 'me', NULL, 'ACTIVE', NULL, 1, 0)").use { s -> s.step() }
        }
        assertEquals(false, gate(contact.hexHash))
        assertEquals(true, gate(Identity.create().hexHash))
    }

    @Test
    fun incomingCallRingsWhileItIsRinging() {
        val telephone = manager().telephone
        telephone.incoming = true
        // The incoming flag and ringing status are set directly, so no network call is needed to
        // reach the ringing state.
        telephone.status = Telephone.STATUS_RINGING
        // TelephoneTask variant 1 is cast to a suspend lambda with a CoroutineScope receiver and
        // run as the launched coroutine's body.
        val ringing = telephone.scope.launch {
            @Suppress("UNCHECKED_CAST")
            (TelephoneTask(telephone, null, 1) as suspend CoroutineScope.() -> Unit)(this)
        }
        // Only a TONE_SUP_RINGTONE satisfies the wait; other tones the shadow records do not
        // count.
        waitFor("ring tone") { ShadowToneGenerator.getPlayedTones().any { it.type() == ToneGenerator.TONE_SUP_RINGTONE } }
        telephone.status = Telephone.STATUS_AVAILABLE
        // The task is never cancelled here, so it must finish on its own once the status leaves
        // ringing.
        waitFor("ringing over") { ringing.isCompleted }
    }

    @Test
    fun incomingCallsToTheBackendRingAndArePosted() = runBlocking {
        // Starts the full backend, including a Reticulum instance. The finally block stops
        // Reticulum even when an assertion fails.
        val protocol = NativeReticulumProtocol(ctx)
        assertTrue(protocol.start().isSuccess)
        try {
            val callee = protocol.callManager!!
            // Remembering the callee's identity under its destination hash takes the place of the
            // announce that reachable() would wait for.
            Identity.remember(callee.destination!!.hash, callee.identity)
            val hash = callee.destination!!.hexHash
            val stranger = manager().telephone
            assertTrue(stranger.call(hash))
            waitFor("ringing at the callee") { callee.telephone.status == Telephone.STATUS_RINGING }
            waitFor("ringing at the caller") { stranger.status == Telephone.STATUS_RINGING }
            // The ringing call is posted on the incoming-calls channel.
            val notifications = shadowOf(ctx.getSystemService(NotificationManager::class.java))
            // The match is on the channel id string, so renaming the channel breaks this wait.
            waitFor("call posted") { notifications.allNotifications.any { it.channelId == "incoming_calls" } }

            val second = manager()
            // The backend's own screening answers this second caller while the first call is
            // ringing; no test callback is involved, and the caller must show BusyState.
            assertTrue(second.telephone.call(hash))
            waitFor("busy shown") { second.callCoordinator.getCallState().value == BusyState(callee.identity.hexHash) }
            // Answered, the call is posted on the quiet ongoing-calls channel instead, until it ends.
            callee.answerCall()
            // The list must equal exactly one ongoing_calls entry, so the incoming-call
            // notification has to be gone once the call is answered, not kept alongside it.
            waitFor("call under way posted") { notifications.allNotifications.map { it.channelId } == listOf("ongoing_calls") }
            stranger.hangUp(null)
            waitFor("call over") { !callee.telephone.isInCall() }
            waitFor("call notification gone") { notifications.allNotifications.isEmpty() }
        } finally {
            Reticulum.stop()
        }
    }

    /**
     * Runs SwitchSuspendLambda variant 3 for identityHash against settings as the body of a
     * runBlocking coroutine and returns the result untyped. The tests compare that result with
     * true or false.
     */
    private fun gate(identityHash: String): Any? = runBlocking {
        @Suppress("UNCHECKED_CAST")
        (SwitchSuspendLambda(identityHash, settings, null, 3) as suspend CoroutineScope.() -> Any?)(this)
    }
}
