package network.columba.app.start

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.Peer
import network.columba.app.StartedApp
import network.reticulum.identity.Identity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ContactRepository

/** "Reset key and retry" on the contacts screen drops a contact's stored key and takes the one the stack knows. */
@RunWith(RobolectricTestRunner::class)
class ContactKeyRetryTest {
    @Test fun resetAndRetryResolvesTheContactsKey() = StartedApp().use { app ->
        app.skipOnboarding()
        val peer = Peer().known()
        // A code with the peer's address and another identity's key: the contact is kept with a wrong key.
        app.screen.click("Scan QR code")
        app.screen.awaitUntil { "Open" in app.screen.texts() }
        app.screen.type("Code", "lxma://${peer.destination.hexHash}:" + Identity.create().publicKey.joinToString("") { "%02x".format(it) })
        app.screen.click("Open")
        app.screen.awaitUntil { "Open" !in app.screen.texts() }
        app.controller.get().onBackPressedDispatcher.onBackPressed()
        app.screen.awaitUntil { "Scan QR code" in app.screen.texts() }
        app.screen.click("Contacts")
        app.screen.awaitUntil { "Reset key and retry" in app.screen.texts() }

        app.screen.click("Reset key and retry")
        val owner = runBlocking { app.app.component.identityStore().getActiveIdentitySync()!!.hash }
        val contacts = app.app.component.contactRepository.get() as ContactRepository
        app.screen.awaitUntil { runBlocking { contacts.getContacts(owner).first() }.single().publicKey?.contentEquals(peer.identity.publicKey) == true }
    }
}
