package network.columba.app.start

import network.columba.app.Peer
import network.columba.app.StartedApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.Telephone

/** From the start: the user calls a saved contact, whose telephone rings once the microphone is allowed, named as the contact; Mute mutes and unmutes the call. */
@RunWith(RobolectricTestRunner::class)
class PlacedCallStartTest {
    @Test fun theUserCallsAContactItsTelephoneRingsAndMuteTogglesBothWays() = StartedApp().use { app ->
        app.skipOnboarding()
        val bob = Peer(name = "Bob").apply { announce() }
        val telephone = bob.telephone()
        app.saveContact(bob)
        app.screen.click("Call")
        app.allowMicrophoneWhenAsked()
        app.screen.awaitUntil { telephone.status == Telephone.STATUS_RINGING && app.screen.texts().take(2) == listOf("Call", "Bob") }

        app.screen.click("Mute")
        app.screen.awaitUntil { app.backend.telephone!!.transmitMuted }
        app.screen.click("Mute")
        app.screen.awaitUntil { !app.backend.telephone!!.transmitMuted }
        app.screen.click("End call")
        app.screen.awaitUntil { !telephone.isInCall() }
    }
}
