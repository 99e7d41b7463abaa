package network.columba.app.start

import kotlinx.coroutines.runBlocking
import network.columba.app.PeerOnLocalNetwork
import network.columba.app.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.IdentityRepository

/**
 * The first run's onboarding gone through to Get Started: the name is trimmed, the spinner waits for the service, then the
 * chats open, and a node on the local network hears the app under that name.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingFinishStartTest {
    @Test fun getStartedNamesTheIdentityAndOpensTheChats() = StartedApp().use { app -> PeerOnLocalNetwork.start().use { node ->
        val screen = app.screen
        val identities = app.app.component.identityRepository.get() as IdentityRepository
        fun active() = runBlocking { identities.getActiveIdentity() }

        screen.awaitUntil { "Next" in screen.texts() && active() != null }
        screen.click("Next")
        screen.awaitUntil { "Get Started" in screen.texts() }
        screen.type("Display name", "  Alice ")
        screen.click("Get Started")
        screen.awaitUntil(60_000) { "Chats" in screen.texts() && "Get Started" !in screen.texts() }
        assertEquals("Alice", active()?.displayName)
        screen.awaitUntil(10_000) { "Alice" in node.heardNames() }
    } }
}
