/*
 * Types an lxma code into the scanner: the peer's hex destination hash, a colon, and its public
 * key in hex. After Open, the chat shows an active link, and the stored contact for the active
 * identity carries exactly the peer's key.
 */
package network.columba.app.start

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.Peer
import network.columba.app.StartedApp
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ContactRepository

/** An identity code typed in the scanner (Chats, "Scan QR code") adds its contact with the key, and the chat with it links at once. */
@RunWith(RobolectricTestRunner::class)
class IdentityCodeTest {
    @Test fun aTypedCodeAddsTheContactThatTheChatReaches() = StartedApp().use { app ->
        app.skipOnboarding()
        val peer = Peer()
        app.screen.click("Scan QR code")
        app.screen.awaitUntil { "Open" in app.screen.texts() }
        app.screen.type("Code", "lxma://${peer.destination.hexHash}:" + peer.identity.publicKey.joinToString("") { "%02x".format(it) })
        app.screen.click("Open")
        app.screen.awaitUntil { app.screen.texts().any { it.startsWith("Link active") } }

        // Contacts are kept per owner identity, so the active identity's hash is read first.
        val owner = runBlocking { app.app.component.identityStore().getActiveIdentitySync()!!.hash }
        val contacts = runBlocking { (app.app.component.contactRepository.get() as ContactRepository).getContacts(owner).first() }
        // single fails if the peer's hash was stored zero times or more than once.
        assertArrayEquals(peer.identity.publicKey, contacts.single { it.destinationHash == peer.destination.hexHash }.publicKey)
    }
}
