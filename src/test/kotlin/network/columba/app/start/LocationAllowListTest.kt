/*
 * Saves two peers as contacts and ticks only one of them in the telemetry allow list in Settings.
 * Each peer then sends an LXMF request for telemetry, and only the ticked one may get a reply.
 * Finally it leaves Settings and reopens it to see the saved selection loaded again.
 */
package network.columba.app.start

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import network.columba.app.Peer
import network.columba.app.StartedApp
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.lxmf.LXMessage
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ContactRepository

/** The contact ticked in the settings' allow list may request the location; another contact may not. */
@RunWith(RobolectricTestRunner::class)
class LocationAllowListTest {
    @Test fun onlyTheTickedContactMayRequestTheLocation() = StartedApp().use { app ->
        app.skipOnboarding()
        val allowed = Peer().known()
        val other = Peer().known()
        val contacts = app.app.component.contactRepository.get() as ContactRepository
        runBlocking {
            contacts.addContact(allowed.destination.hexHash, allowed.identity.publicKey, "Ann")
            contacts.addContact(other.destination.hexHash, other.identity.publicKey, "Bob")
        }
        // Requests are answered while the collector is on.
        app.app.getSharedPreferences("cross_process_settings", 4).edit().putBoolean("telemetry_collector_enabled", true).commit()
        app.screen.click("Settings")
        app.screen.awaitUntil { "Ann" in app.screen.texts() }
        app.screen.click("Ann")
        app.screen.awaitUntil { "1 contact(s) selected" in app.screen.texts() }
        app.screen.click("Save allowed requesters")
        // Mode 4 is Context.MODE_MULTI_PROCESS. The wait passes once the allow-list set exists in
        // the preferences, which means the save has been written.
        app.screen.awaitUntil { app.app.getSharedPreferences("cross_process_settings", 4).getStringSet("telemetry_allowed_requesters", null) != null }

        // Both ask this node for the location it keeps.
        val own = runBlocking { app.service.rnsBackend.coreApi().identity() }.getOrThrow()
        // Rebuilds this app's lxmf.delivery destination from the public key the running core
        // reports, as an outbound single destination that both peers can address.
        val node = Destination.create(Identity.fromPublicKey(own.publicKey), DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery")
        for (peer in listOf(allowed, other)) {
            // Title and content are empty. The fields map holds the get_telemetry command under
            // key 9.
            peer.router.handleOutbound(LXMessage(node, peer.destination, "", "", mapOf(9 to listOf(mapOf("cmd" to "get_telemetry")))))
        }
        // The allowed peer must be answered within 10 seconds. The other peer then waits 2 more
        // seconds and must receive nothing.
        assertNotNull(allowed.inbox.poll(10, TimeUnit.SECONDS))
        assertNull(other.inbox.poll(2, TimeUnit.SECONDS))
        // Opened again, the settings start from the allowed contact, so a later save keeps it.
        app.screen.click("Chats")
        // Leaving for Chats, until the save button is gone, makes the next visit to Settings build
        // its state again.
        app.screen.awaitUntil { "Save allowed requesters" !in app.screen.texts() }
        app.screen.click("Settings")
        app.screen.awaitUntil { "1 contact(s) selected" in app.screen.texts() }
    }
}
