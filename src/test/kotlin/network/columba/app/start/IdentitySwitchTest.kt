/*
 * Walks the identity manager from the main screen through Network -> Identities, where it creates
 * and activates an identity, and checks the switch three ways. The list must mark only that
 * identity active. The repository's active identity must carry the destination hash that the
 * running core reports. A peer on the local network must hear the new name. The nested use blocks
 * close both the peer and the app.
 */
package network.columba.app.start

import kotlinx.coroutines.runBlocking
import network.columba.app.PeerOnLocalNetwork
import network.columba.app.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.CoreApi
import unnamed.IdentityRepository

/** A second identity is created and switched to on the identity manager; the restarted service runs with it, and a node hears it under its name. */
@RunWith(RobolectricTestRunner::class)
class IdentitySwitchTest {
    @Test fun createdIdentityIsSwitchedToAndTheServiceRestartsOnIt() = StartedApp().use { app -> PeerOnLocalNetwork.start().use { node ->
        val screen = app.screen
        app.skipOnboarding()
        screen.click("Network")
        screen.awaitUntil { "Identities" in screen.texts() }
        screen.click("Identities")
        screen.awaitUntil { "Create identity" in screen.texts() }
        screen.type("Identity name", "Otto Vale")
        screen.click("Create identity")
        screen.awaitUntil { "Switch to Otto Vale" in screen.texts() }
        screen.click("Switch to Otto Vale")
        // Switching restarts the service, so this wait gets a longer timeout than the others.
        screen.awaitUntil(30_000) { "Identity switched successfully" in screen.texts() }

        // single throws if no entry or more than one ends in "(active)", so exactly one identity
        // is marked active.
        assertEquals("Otto Vale (active)", screen.texts().single { it.endsWith("(active)") })
        val otto = runBlocking { (app.app.component.identityRepository.get() as IdentityRepository).getActiveIdentity() }!!
        val running = runBlocking { (app.app.component.coreApi.get() as CoreApi).identity() }.getOrThrow()
        // The repository stores the hash as hex text, while the core returns bytes. Each byte is
        // formatted as two lowercase hex digits, so bytes 0x0a, 0xff give "0aff".
        assertEquals(otto.destinationHash, running.destinationHash.joinToString("") { "%02x".format(it) })
        // This passes only once the local peer has heard the restarted service under the new name.
        screen.awaitUntil(10_000) { "Otto Vale" in node.heardNames() }
    } }
}
