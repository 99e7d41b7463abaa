/*
 * Saves Bob as a contact, turns the setting on and waits until it is written to the cross-process
 * preferences. It then places two calls to the app's announced call destination, one from a
 * stranger and one from Bob.
 */
package network.columba.app.start

import network.columba.app.Peer
import network.columba.app.StartedApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.CrossProcessPreferences
import unnamed.Telephone

/** From the start: with "Calls from contacts only" switched on, a stranger's call is dropped and a contact's rings. */
@RunWith(RobolectricTestRunner::class)
class ContactsOnlyCallsStartTest {
    @Test fun aStrangerIsDroppedAndAContactRings() = StartedApp().use { app ->
        app.skipOnboarding()
        val bob = Peer(name = "Bob").apply { announce() }
        app.saveContact(bob)
        app.screen.click("Settings")
        app.screen.awaitUntil { "Calls from contacts only" in app.screen.texts() }
        app.screen.click("Calls from contacts only")
        // The switch has to reach the stored preference before the calls are placed, so the test
        // waits on that key becoming true.
        app.screen.awaitUntil { CrossProcessPreferences(app.app).preferences().getBoolean("allow_calls_from_contacts_only", false) }
        val destination = app.announcedCallDestination()

        val stranger = Peer().telephone()
        // The call goes out; being dropped shows as the stranger leaving the call while the app's
        // telephone never enters one.
        assertTrue(stranger.call(destination))
        app.screen.awaitUntil { !stranger.isInCall() }
        assertFalse(app.backend.telephone!!.isInCall())

        val contact = bob.telephone()
        assertTrue(contact.call(destination))
        app.screen.awaitUntil { app.backend.telephone!!.status == Telephone.STATUS_RINGING }
        // Hanging up from the contact's side ends the call on the app too.
        contact.hangUp(null)
        app.screen.awaitUntil { !app.backend.telephone!!.isInCall() }
    }
}
