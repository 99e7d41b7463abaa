package network.columba.app.start

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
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
            val name = peer.destinationHash.take(16)
            screen.awaitUntil { "Contacts" in screen.texts() }
            screen.click("Contacts")
            screen.awaitUntil { name in screen.texts() }
            screen.type("Search network", name)
            screen.awaitUntil { screen.texts().count { it == "Save Peer" } == 1 }
            screen.click("Save Peer")
            // The saved contact above the heard peer opens the chat
            screen.awaitUntil { screen.texts().count { it == name } == 2 }
            screen.click(name)
            screen.awaitUntil { "Send" in screen.texts() }
            val field = screen.nodes().first { SemanticsActions.SetText in it.config }
            field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Hello"))
            screen.awaitUntil { screen.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Hello" } }
            screen.click("Send")
            screen.awaitUntil { peer.nextMessage() == "Hello" }
        }
    }
}
