package network.columba.app.start

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import network.columba.app.StartedApp
import network.reticulum.interfaces.tcp.TCPServerInterface
import network.reticulum.transport.Transport
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.InterfaceRegistry

/**
 * As a user goes from the start: a TCP client added on Network -> Interfaces to a second
 * stack listening on loopback comes online in the running stack (the bound backend service), its
 * statistics show the traffic the other stack sent; disabled there and applied on the list, it
 * leaves the stack; edited from its statistics, it keeps its address.
 */
@RunWith(RobolectricTestRunner::class)
class TcpClientInterfaceStartTest {
    private val otherStack = TCPServerInterface("Other stack", "127.0.0.1", 0).apply { start() }

    @After fun stop() {
        InterfaceRegistry.shutdownInterfaces()
        otherStack.detach()
    }

    @Test fun aTcpClientAddedOnTheListComesOnlineShowsItsTrafficAndIsDisabled() = StartedApp().use { app ->
        val screen = app.screen
        app.skipOnboarding().openInterfaces()
        app.addInterface("TCP Client")
        screen.awaitUntil { "Save" in screen.texts() }
        screen.type("Name", "To other stack")
        screen.type("Host", "127.0.0.1")
        screen.type("Port", otherStack.listeningPort.toString())
        screen.click("Save")
        screen.awaitUntil { "Apply" in screen.texts() && "To other stack" in screen.texts() && "Online" in screen.texts() }

        otherStack.processOutgoing(ByteArray(40) { 1 })
        screen.awaitUntil { Transport.interfaces.first { it.name == "To other stack" }.iface.rxb.get() == 40L }
        screen.click("To other stack")
        screen.awaitUntil { "Received: 40 bytes" in screen.texts() }

        screen.click("Disable")
        screen.awaitUntil { "Enable" in screen.texts() }
        screen.click("Back")
        screen.awaitUntil { "Apply" in screen.texts() }
        screen.click("Apply")
        screen.awaitUntil { Transport.interfaces.none { it.name == "To other stack" } && "Disabled" in screen.texts() }

        // Edited from its statistics, its stored values show and stay: the address, and disabled
        screen.click("To other stack")
        screen.awaitUntil { "Interface statistics" in screen.texts() }
        screen.click("Edit")
        screen.awaitUntil { "Edit TCP client" in screen.texts() && screen.node("Host").config.getOrNull(SemanticsProperties.EditableText)?.text == "127.0.0.1" }
        screen.click("Save")
        screen.awaitUntil { "Add interface" in screen.texts() && "127.0.0.1:${otherStack.listeningPort}" in screen.texts() && "Disabled" in screen.texts() }
    }
}
