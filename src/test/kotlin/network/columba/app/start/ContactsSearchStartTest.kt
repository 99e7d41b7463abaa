package network.columba.app.start

import androidx.datastore.preferences.core.edit
import network.columba.app.Peer
import network.columba.app.StartedApp
import network.columba.app.whileMainLooperTurns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ContactRepository
import unnamed.SettingsDataStore

/** The Contacts tab's search finds a saved contact by its sanitised text, and Clear shows every contact again; an address is added by hand, and an identity code with its key. */
@RunWith(RobolectricTestRunner::class)
class ContactsSearchStartTest {
    /** The settings store outlives a test in this process: the next one starts again from the onboarding (as SettingsScreenTest). */
    @After fun clearSettings() { whileMainLooperTurns { SettingsDataStore.of(RuntimeEnvironment.getApplication()).edit { it.clear() } } }

    @Test fun searchIsSanitisedAndCleared() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        whileMainLooperTurns {
            val contacts = app.app.component.contactRepository.get() as ContactRepository
            contacts.addContact("a".repeat(32), null, "Alice")
            contacts.addContact("b".repeat(32), null, "Bob")
        }
        screen.click("Contacts")
        screen.awaitUntil { "Alice" in screen.texts() && "Bob" in screen.texts() }
        // Spaces around it and a control character inside it are dropped before the search.
        screen.type("Search", "  Al\u0007ice ")
        screen.awaitUntil { "Bob" !in screen.texts() && "Alice" in screen.texts() }
        screen.click("Clear")
        screen.awaitUntil { "Alice" in screen.texts() && "Bob" in screen.texts() }
        // An address added by hand has no key yet: its row offers the key lookup instead of a chat.
        screen.click("Add contact"); screen.awaitUntil { "Name" in screen.texts() }
        screen.type("Identity code or address", "c".repeat(32)); screen.type("Name", "Carol")
        screen.click("Add"); screen.awaitUntil { "Add" !in screen.texts() && "Carol" in screen.texts() }
        screen.click("Carol"); screen.awaitUntil { "Look up key" in screen.texts() }
        screen.click("Close"); screen.awaitUntil { "Look up key" !in screen.texts() }
        // An identity code carries the key: it is saved once confirmed, under the name given, and its row opens the chat.
        val peer = Peer()
        screen.click("Add contact"); screen.awaitUntil { "Name" in screen.texts() }
        screen.type("Identity code or address", "lxma://${peer.destination.hexHash}:" + peer.identity.publicKey.joinToString("") { "%02x".format(it) })
        screen.type("Name", "Dave")
        screen.click("Add"); screen.awaitUntil { "Save ${peer.destination.hexHash} with its key?" in screen.texts() }
        screen.click("Save"); screen.awaitUntil { "Save" !in screen.texts() && "Dave" in screen.texts() }
        screen.click("Dave"); screen.awaitUntil { "Attach file" in screen.texts() }
        peer.router.stop()
    }

    /** At the start's own size, three contacts' rows, Add contact and the Network section's rows fit the screen's width. */
    @Test fun everyRowFitsTheScreen() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        whileMainLooperTurns {
            val contacts = app.app.component.contactRepository.get() as ContactRepository
            for (contact in listOf("Alice", "Bob", "Carol")) contacts.addContact(contact.take(1).lowercase().repeat(32), null, contact)
        }
        val name = "Erin ${System.nanoTime()}"
        val peer = Peer(name = name).apply { announce() }
        screen.click("Contacts")
        screen.awaitUntil { screen.texts().containsAll(listOf("Alice", "Bob", "Carol", "Add contact", name)) }
        assertEquals(emptyList<String>(), screen.squeezedButtons())
        peer.router.stop()
    }

    /** A saved peer's Network row still says it is saved while the contacts search hides its contact. */
    @Test fun aSavedPeerStaysSavedWhileSearchedOut() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        val name = "Erin ${System.nanoTime()}"
        val peer = Peer(name = name).apply { announce() }
        screen.click("Contacts")
        screen.awaitUntil { name in screen.texts() }
        // The peer's own row: others on the mesh may be listed too.
        fun saveLabel() = screen.texts().let { it.drop(it.lastIndexOf(name)).first { t -> t == "Save Peer" || t == "Remove from Saved" } }
        screen.click("Save Peer", after = name)
        screen.awaitUntil { saveLabel() == "Remove from Saved" && screen.texts().count { it == name } == 2 }
        screen.type("Search", "nobody")
        screen.awaitUntil { screen.texts().count { it == name } == 1 }
        assertEquals("Remove from Saved", saveLabel())
        peer.router.stop()
    }
}
