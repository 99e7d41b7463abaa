package network.columba.app.start

import network.columba.app.Peer
import network.columba.app.StartedApp
import network.columba.app.whileMainLooperTurns
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ContactRepository

/** From the start: a peer calls the app by the key of its announce; Decline hangs up on the caller, Answer takes its next call once the microphone is allowed; when the caller hangs up, the call screen leaves by itself. A caller saved as a contact is named as such, and its call answered. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallStartTest {
    @Test fun aPeerCallsTheAppByItsAnnouncedKeyDeclineHangsUpAndAnswerTakesTheNextCall() = StartedApp().use { app ->
        app.skipOnboarding()
        val peer = Peer()
        val caller = peer.telephone()
        assertTrue(caller.call(app.announcedCallDestination()))
        app.screen.awaitUntil { "Decline" in app.screen.texts() }
        app.screen.click("Decline")
        // The declined screen has left: its Answer is not taken for the next call's.
        app.screen.awaitUntil { !caller.isInCall() && !app.backend.telephone!!.isInCall() && "Decline" !in app.screen.texts() }

        assertTrue(caller.call(app.announcedCallDestination()))
        app.screen.awaitUntil { "Answer" in app.screen.texts() }
        app.screen.click("Answer")
        app.allowMicrophoneWhenAsked()
        app.screen.awaitUntil { caller.isCallActive() && "End call" in app.screen.texts() }
        caller.hangUp(null)
        app.screen.awaitUntil { "End call" !in app.screen.texts() }

        // Saved as a contact, the caller is named as such.
        whileMainLooperTurns { (app.app.component.contactRepository.get() as ContactRepository).addContact(peer.destination.hexHash, null, "Carol") }
        assertTrue(caller.call(app.announcedCallDestination()))
        app.screen.awaitUntil { app.screen.texts() == listOf("Incoming call", "Carol", "Answer", "Decline") }
        // The microphone, allowed above, is not asked again.
        app.screen.click("Answer")
        app.screen.awaitUntil { caller.isCallActive() && "End call" in app.screen.texts() }
        caller.hangUp(null)
        app.screen.awaitUntil { "End call" !in app.screen.texts() }
    }
}
