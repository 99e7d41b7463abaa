package network.columba.app.start

import network.columba.app.Peer
import network.columba.app.StartedApp
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the start: the contacts' Network section lists a peer heard, but not the app's own
 * destinations (delivery and call) announced as it starts. A class of its own: a second start in
 * one JVM after ContactsSearchStartTest's waited for its first identity in vain.
 */
@RunWith(RobolectricTestRunner::class)
class OwnDestinationsStartTest {
    @Test fun theAppsOwnDestinationsAreNotListedAsPeers() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        val own = listOf(app.ownDelivery().hexHash, app.announcedCallDestination())
        val bob = Peer(name = "Bob").apply { announce() }
        screen.click("Contacts"); screen.awaitUntil { "Search network" in screen.texts() }
        screen.type("Search network", bob.destination.hexHash)
        screen.awaitUntil { "Bob" in screen.texts() }
        for (hash in own) {
            screen.type("Search network", hash)
            screen.awaitUntil { "Bob" !in screen.texts() }
            assertFalse(screen.texts().toString(), "Save Peer" in screen.texts())
        }
        bob.router.stop()
    }
}
