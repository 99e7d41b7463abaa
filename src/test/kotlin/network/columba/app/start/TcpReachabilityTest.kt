package network.columba.app.start

import java.net.InetAddress
import java.net.ServerSocket
import network.columba.app.StartedApp
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An RNode added on Network -> Interfaces and reached over TCP/WiFi: the wizard's test of its
 * address reports a closed port and passes an open one; saved, it is listed with that address, and
 * edited again in the wizard from its statistics it keeps the LoRa values it has.
 */
@RunWith(RobolectricTestRunner::class)
class TcpReachabilityTest {
    @Test fun aClosedPortIsReportedAnOpenOnePassesAndTheRadioIsSaved() = StartedApp().use { app ->
        val screen = app.screen
        app.skipOnboarding().openInterfaces()
        app.addInterface("RNode LoRa")
        screen.awaitUntil { "TCP/WiFi" in screen.texts() }
        screen.click("TCP/WiFi")
        screen.awaitUntil { "Test connection" in screen.texts() }
        screen.type("Host", "127.0.0.1")
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        screen.type("Port", closedPort.toString())
        screen.click("Test connection")
        screen.awaitUntil { "Could not connect to 127.0.0.1:$closedPort" in screen.texts() }

        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { open ->
            screen.type("Port", open.localPort.toString())
            screen.click("Test connection")
            screen.awaitUntil { "Reachable" in screen.texts() && screen.texts().none { it.startsWith("Could not connect") } }
            screen.click("Save")
            screen.awaitUntil { "Add interface" in screen.texts() && "WiFi · 127.0.0.1:${open.localPort}" in screen.texts() }
            open.localPort
        }

        // Its frequency, set in the list's editor, and its address stay when the wizard opened from its statistics saves it again.
        fun editRadio() = screen.nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Edit" } == true && SemanticsActions.OnClick in n.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        editRadio()
        screen.awaitUntil { "Frequency" in screen.texts() }
        screen.type("Frequency", "868000000")
        screen.click("Save")
        screen.awaitUntil { "Add interface" in screen.texts() }
        screen.click("RNode LoRa")
        screen.awaitUntil { "Interface statistics" in screen.texts() && "Edit" in screen.texts() }
        screen.click("Edit")
        screen.awaitUntil { "Edit RNode" in screen.texts() }
        screen.click("Save")
        screen.awaitUntil { "Add interface" in screen.texts() && "WiFi · 127.0.0.1:$port" in screen.texts() }
        editRadio()
        screen.awaitUntil { "Frequency" in screen.texts() && screen.node("Frequency").config.getOrNull(SemanticsProperties.EditableText)?.text == "868000000" }
    }
}
