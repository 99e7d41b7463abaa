package network.columba.app.start

import network.columba.app.Peer
import network.columba.app.StartedApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1/J2 from the start: a peer calls the app by the key of its announce, and is named by its own announce; Decline hangs up on the caller, Answer takes its next call once the microphone is allowed; when the caller hangs up, the call screen leaves by itself. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallStartTest {
    @Test fun aPeerCallsTheAppByItsAnnouncedKeyDeclineHangsUpAndAnswerTakesTheNextCall() = StartedApp().use { app ->
        app.skipOnboarding()
        val peer = Peer(name = "Carol").apply { announce() }
        app.screen.click("Announces")
        app.screen.awaitUntil { "Carol" in app.screen.texts() }
        val caller = peer.telephone()
        assertTrue(caller.call(app.announcedCallDestination()))
        // The caller is named as its announce names it.
        app.screen.awaitUntil { app.screen.texts() == listOf("Incoming call", "Carol", "Answer", "Decline") }
        app.screen.click("Decline")
        app.screen.awaitUntil { !caller.isInCall() && !app.backend.telephone!!.isInCall() }

        assertTrue(caller.call(app.announcedCallDestination()))
        app.screen.awaitUntil { "Answer" in app.screen.texts() }
        app.screen.click("Answer")
        app.allowMicrophoneWhenAsked()
        app.screen.awaitUntil { caller.isCallActive() && "End call" in app.screen.texts() }
        caller.hangUp(null)
        app.screen.awaitUntil { "End call" !in app.screen.texts() }
    }
}
