package network.columba.app.start

import network.columba.app.Peer
import network.columba.app.StartedApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1/J2 from the start: a peer calls the app by the key of its announce; Decline hangs up on the caller. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallStartTest {
    @Test fun aPeerCallsTheAppByItsAnnouncedKeyAndDeclineHangsUp() = StartedApp().use { app ->
        app.skipOnboarding()
        val caller = Peer().telephone()
        assertTrue(caller.call(app.announcedCallDestination()))
        app.screen.awaitUntil { "Decline" in app.screen.texts() }
        app.screen.click("Decline")
        app.screen.awaitUntil { !caller.isInCall() && !app.backend.telephone!!.isInCall() }
    }
}
