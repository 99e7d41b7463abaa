package network.columba.app.start

import network.columba.app.PeerOnLocalNetwork
import network.columba.app.StartedApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The first run's Local WiFi interface (the onboarding's Skip) comes online and carries a chat
 * message to a peer on this machine, whose stack it alone reaches.
 */
@RunWith(RobolectricTestRunner::class)
class LocalWifiStartTest {
    @Test fun theSkippedOnboardingsLocalWifiComesOnlineAndCarriesAMessageToAPeerOnTheLocalNetwork() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        app.openInterfaces()
        screen.awaitUntil { "Local WiFi" in screen.texts() && "Online" in screen.texts() }
        screen.click("Back")

        PeerOnLocalNetwork.start().use { peer ->
            peer.announce()
            app.sendHello(peer)
        }
    }
}
